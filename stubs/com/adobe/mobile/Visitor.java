/*
 * Stand-in for the analytics library's visitor identity service (com.adobe.mobile.Visitor), which
 * is not part of this project. Calls are recorded with the Analytics stand-in's calls.
 */
package com.adobe.mobile;

public final class Visitor {

    private Visitor() {
    }

    /**
     * The stand-in has no marketing cloud ID.
     */
    public static String getMarketingCloudId() {
        Analytics.record("Visitor.getMarketingCloudId");
        return null;
    }
}
