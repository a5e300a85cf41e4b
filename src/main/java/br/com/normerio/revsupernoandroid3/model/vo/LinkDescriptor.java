package br.com.normerio.revsupernoandroid3.model.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * One link of an entity. Besides the href, a link may carry more data: the parser keeps the
 * link's other JSON values in otherData, and for a list of links (such as a layout's card
 * templates) the parsed descriptors under the list's name.
 */
public class LinkDescriptor {
	public String href;
	public Map<String, Object> otherData = new HashMap<>();
}
