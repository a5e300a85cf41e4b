package br.com.normerio.revsupernoandroid3.entitlement;

import java.util.Map;

/**
 * Which restricted content of a collection the reader may see: entity name to visible or not.
 */
public class ContentVisibilityResponse {

    public Map<String, Boolean> contentVisibilityMap;

    public ContentVisibilityResponse(Map<String, Boolean> contentVisibilityMap) {
        this.contentVisibilityMap = contentVisibilityMap;
    }
}
