package br.com.normerio.revsupernoandroid3.model.enums;

import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.Banner;
import br.com.normerio.revsupernoandroid3.model.CardTemplate;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.DynamicBanner;
import br.com.normerio.revsupernoandroid3.model.Entity;
import br.com.normerio.revsupernoandroid3.model.Layout;
import br.com.normerio.revsupernoandroid3.model.Publication;
import br.com.normerio.revsupernoandroid3.model.SharedResource;

/**
 * The kinds of entity the delivery service knows. The names, written in camel case, are the type
 * segment of the service's hrefs and the "entityType" of its JSON.
 */
public enum EntityType {
	PUBLICATION,
	COLLECTION,
	ARTICLE,
	BANNER,
	DYNAMIC_BANNER,
	LAYOUT,
	CARD_TEMPLATE,
	SHARED_RESOURCE;

	/**
	 * The type of an entity object, by its class.
	 */
	public static EntityType parse(Entity<?> entity) {
		if (entity instanceof Publication) {
			return PUBLICATION;
		} else if (entity instanceof Collection) {
			return COLLECTION;
		} else if (entity instanceof Article) {
			return ARTICLE;
		} else if (entity instanceof DynamicBanner) {
			return DYNAMIC_BANNER;
		} else if (entity instanceof Banner) {
			return BANNER;
		} else if (entity instanceof Layout) {
			return LAYOUT;
		} else if (entity instanceof CardTemplate) {
			return CARD_TEMPLATE;
		} else if (entity instanceof SharedResource) {
			return SHARED_RESOURCE;
		}
		throw new IllegalArgumentException("Unknown entity class " + (entity == null ? null : entity.getClass().getName()));
	}

	/**
	 * The type named by a descriptor's entityType ("cardTemplate", "dynamicBanner", ...), or null
	 * when the name is missing or unknown.
	 */
	public static EntityType parse(String entityType) {
		if (entityType != null) {
			String plain = entityType.replace("_", "");
			for (EntityType type : values()) {
				if (type.name().replace("_", "").equalsIgnoreCase(plain)) {
					return type;
				}
			}
		}
		return null;
	}
}
