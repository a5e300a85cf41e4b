package br.com.normerio.revsupernoandroid3.entitlement;

import javax.inject.Inject;

/**
 * An entitlement of the reader to a product. The app has no store and no entitlement server, so
 * the reader holds none; the service is set by the graph's static injection.
 */
public class Entitlement {

    @Inject
    static EntitlementService _entitlementService;
}
