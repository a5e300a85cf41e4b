package br.com.normerio.revsupernoandroid3.model.vo;

import br.com.normerio.revsupernoandroid3.entitlement.ContentVisibilityResponse;

import java.util.List;
import java.util.Map;

/**
 * A collection. Elements and layout are filled in by CollectionDependencyHelper from the
 * "elements" and "layout" links unless the response embeds them.
 */
public class CollectionDescriptor extends ContentDescriptor {
	public ElementsDescriptor elements;
	public LayoutDescriptor layout;
	public List<CardTemplateDescriptor> cardTemplates;
	/** Restricted content of this collection: entity name to the href of the restricted entity. */
	public Map<String, String> restrictedCollectionMap;
	public ContentVisibilityResponse contentVisibilityResponse;
	public boolean isSearch;
	public String searchKeyword;
	/** "reset" or "retain": whether the reading position is kept between visits; null when not stated. */
	public String readingPosition;
	/** "browsePage" or "contentView": what opening the collection shows; null when not stated. */
	public String openTo;
}
