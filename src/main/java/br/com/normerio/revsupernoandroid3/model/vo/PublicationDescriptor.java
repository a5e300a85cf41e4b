package br.com.normerio.revsupernoandroid3.model.vo;

/**
 * A publication. Its top-level collection is named by the "topLevelContent" link; the parser
 * turns that link into a shell collection descriptor.
 */
public class PublicationDescriptor extends EntityDescriptor {
	public String title;
	public CollectionDescriptor topLevelContent;
}
