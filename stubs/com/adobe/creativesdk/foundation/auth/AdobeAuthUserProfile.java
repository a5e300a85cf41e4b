/*
 * Stand-in for the sign-in library's AdobeAuthUserProfile (the signed-in user's profile). It only
 * holds the display name given at sign-in.
 */
package com.adobe.creativesdk.foundation.auth;

public class AdobeAuthUserProfile {

    private final String _displayName;

    public AdobeAuthUserProfile(String displayName) {
        _displayName = displayName;
    }

    public String getDisplayName() {
        return _displayName;
    }
}
