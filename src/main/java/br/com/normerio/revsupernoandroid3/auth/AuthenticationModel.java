package br.com.normerio.revsupernoandroid3.auth;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's view of who is signed in. In preview mode the producer signs in through the sign-in
 * service (see PreflightLoginActivity); the launcher asks this model whether that happened.
 */
@Singleton
public class AuthenticationModel {

    @Inject
    public AuthenticationModel() {
    }

    /**
     * True while a preview-mode producer is signed in to the sign-in service.
     */
    public boolean isPreflightSignedIn() {
        return AdobeAuthManager.sharedAuthManager().isAuthenticated();
    }
}
