package br.com.normerio.revsupernoandroid3.model.vo;

/**
 * A card template; width and height are its size in layout cells (0 when not stated).
 */
public class CardTemplateDescriptor extends EntityDescriptor {
	public int width;
	public int height;
}
