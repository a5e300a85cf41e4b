/*
 * Stand-in for the sign-in library's AdobeAuthIdentityManagementService (the identity service that
 * hands out the access token). It returns the token kept by the AdobeAuthManager stand-in, or null
 * when nobody is signed in.
 */
package com.adobe.creativesdk.foundation.internal.auth;

public class AdobeAuthIdentityManagementService {

    private static final AdobeAuthIdentityManagementService SHARED = new AdobeAuthIdentityManagementService();

    private AdobeAuthIdentityManagementService() {
    }

    public static AdobeAuthIdentityManagementService getSharedInstance() {
        return SHARED;
    }

    public String getAccessToken() {
        return AdobeAuthManager.sharedAuthManager().getAccessToken();
    }
}
