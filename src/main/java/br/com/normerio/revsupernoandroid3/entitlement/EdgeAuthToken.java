package br.com.normerio.revsupernoandroid3.entitlement;

/**
 * The edge-auth token the delivery service hands out with an entity: it is sent back with later
 * requests for the entity's files. It is valid for duration milliseconds from timestamp (local
 * time) within the given scope.
 */
public class EdgeAuthToken {

    public final String token;
    public final long timestamp;
    public final long duration;
    public final String scope;

    public EdgeAuthToken(String token, long timestamp, long duration, String scope) {
        this.token = token;
        this.timestamp = timestamp;
        this.duration = duration;
        this.scope = scope;
    }
}
