package br.com.normerio.revsupernoandroid3.model.vo;

import java.util.List;

/**
 * A layout. Its card templates come either embedded in a collection's response (cardTemplates) or
 * from the layout's own "cardTemplates" link list.
 */
public class LayoutDescriptor extends EntityDescriptor {
	public List<CardTemplateDescriptor> cardTemplates;
}
