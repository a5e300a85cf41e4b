package br.com.normerio.revsupernoandroid3.auth;

import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;

/**
 * Provides sign-in for entitlement (reader accounts). ApplicationModule builds the one instance
 * from the EntitlementService; nothing in the app asks it for anything yet.
 */
public class AuthenticationProvider {

    private final EntitlementService _entitlementService;

    public AuthenticationProvider(EntitlementService entitlementService) {
        _entitlementService = entitlementService;
    }
}
