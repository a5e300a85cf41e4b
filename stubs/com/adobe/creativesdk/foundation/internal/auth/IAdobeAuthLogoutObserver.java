/*
 * Stand-in for the sign-in library's IAdobeAuthLogoutObserver: the callback an observer registered
 * on AdobeAuthManager gets when a sign-out finishes or fails.
 */
package com.adobe.creativesdk.foundation.internal.auth;

import com.adobe.creativesdk.foundation.auth.AdobeAuthException;

public interface IAdobeAuthLogoutObserver {

    void onSuccess();

    void onError(AdobeAuthException authError);
}
