package br.com.normerio.revsupernoandroid3.model.vo;

/**
 * A descriptor of something that can be an element of a collection: an article, a collection or
 * a dynamic banner.
 */
public class ContentDescriptor extends EntityDescriptor {
	public String title;
	/** "free", "metered" or "protected", as the service states it; null when not stated. */
	public String accessState;
	/** True for an advertisement. */
	public boolean isAd;
}
