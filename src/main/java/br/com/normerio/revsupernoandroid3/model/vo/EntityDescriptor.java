package br.com.normerio.revsupernoandroid3.model.vo;

import java.util.Map;

/**
 * What the delivery service says about one entity, as EntityDeliveryServiceParser reads it from
 * the JSON. The edge-auth fields come from the response headers, not the JSON body: the refresh
 * and update operations set them after parsing.
 */
public class EntityDescriptor {
	/** The kind of entity, e.g. "collection", "article", "layout", "cardTemplate", "publication". */
	public String entityType;
	/** The id shared by every version of the entity; unversioned references are keyed by it. */
	public String entityId;
	public String name;
	public String version;
	/** The href of this version, from the "self" link. */
	public String selfHref;
	/** The href that always answers the newest version, from the "latestVersion" link. */
	public String latestVersionHref;
	/**
	 * A shell descriptor is made from a link alone (href, name, type) and says nothing else; the
	 * entity made from it has to be refreshed before it can be used.
	 */
	public boolean isShell;
	/**
	 * Every link of the entity by name, null when the service states none (as for a shell); a
	 * list of links is kept in otherData under its name.
	 */
	public Map<String, LinkDescriptor> links;

	public String edgeAuthToken;
	/** The expiration as the server states it, in seconds since the epoch on the server's clock. */
	public Long edgeAuthTokenExpiration;
	/** When the token was received, in local milliseconds. */
	public long edgeAuthTokenTimestamp;
	/** How long the token lasts from edgeAuthTokenTimestamp, in milliseconds. */
	public long edgeAuthTokenDuration;
	public String edgeAuthTokenScope;
}
