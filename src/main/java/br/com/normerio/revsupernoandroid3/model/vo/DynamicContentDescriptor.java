package br.com.normerio.revsupernoandroid3.model.vo;

/**
 * Content whose files are downloaded from the service: the "contentUrl" link names the folder
 * that holds its manifest.json.
 */
public class DynamicContentDescriptor extends ContentDescriptor {
	public String contentHref;
}
