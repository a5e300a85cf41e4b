package br.com.normerio.revsupernoandroid3.model.vo;

import java.io.File;

/**
 * A shared resource listed in a dynamic content's manifest.json: the href of the shared resource
 * and the path, relative to the content's root, at which the content expects to find it.
 */
public class Resource {
	public String href;
	public String path;
	/** The root folder of the content that lists this resource. */
	public File contentRoot;
}
