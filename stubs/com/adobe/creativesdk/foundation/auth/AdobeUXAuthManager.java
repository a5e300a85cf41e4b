/*
 * Stand-in for the sign-in library's AdobeUXAuthManager (the front end that shows the sign-in
 * screens and signs out). There is no real sign-in: login and logout are passed straight to the
 * shared AdobeAuthManager stand-in, which keeps the state in memory.
 */
package com.adobe.creativesdk.foundation.auth;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;

public class AdobeUXAuthManager {

    private static final AdobeUXAuthManager SHARED = new AdobeUXAuthManager();

    private AdobeUXAuthManager() {
    }

    public static AdobeUXAuthManager getSharedAuthManager() {
        return SHARED;
    }

    /**
     * Signs in as the given user; the given token becomes the access token sent to the services.
     */
    public void login(String displayName, String accessToken) {
        AdobeAuthManager.sharedAuthManager().login(displayName, accessToken);
    }

    public boolean isAuthenticated() {
        return AdobeAuthManager.sharedAuthManager().isAuthenticated();
    }

    /**
     * Signs out; the registered logout observers are told once it is done.
     */
    public void logout() {
        AdobeAuthManager.sharedAuthManager().logout();
    }
}
