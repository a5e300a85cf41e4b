/*
 * Stand-in for the sign-in library's AdobeAuthManager (the shared signed-in state: user profile,
 * access token, logout observers). No real sign-in happens: login just records the user and token
 * in memory, and logout forgets them and tells every registered logout observer.
 */
package com.adobe.creativesdk.foundation.internal.auth;

import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;

import java.util.ArrayList;
import java.util.List;

public class AdobeAuthManager {

    private static final AdobeAuthManager SHARED = new AdobeAuthManager();

    private final List<IAdobeAuthLogoutObserver> _logoutClients = new ArrayList<>();
    private AdobeAuthUserProfile _userProfile = null;
    private String _accessToken = null;

    private AdobeAuthManager() {
    }

    public static AdobeAuthManager sharedAuthManager() {
        return SHARED;
    }

    public synchronized void login(String displayName, String accessToken) {
        _userProfile = new AdobeAuthUserProfile(displayName);
        _accessToken = accessToken;
    }

    public synchronized boolean isAuthenticated() {
        return _accessToken != null;
    }

    public synchronized AdobeAuthUserProfile getUserProfile() {
        return _userProfile;
    }

    public synchronized String getAccessToken() {
        return _accessToken;
    }

    public void registerLogoutClient(IAdobeAuthLogoutObserver client) {
        synchronized (_logoutClients) {
            if (!_logoutClients.contains(client)) {
                _logoutClients.add(client);
            }
        }
    }

    public void unregisterLogoutClient(IAdobeAuthLogoutObserver client) {
        synchronized (_logoutClients) {
            _logoutClients.remove(client);
        }
    }

    /**
     * Forgets the user and token, then calls onSuccess on each observer registered at that moment,
     * on the calling thread.
     */
    public void logout() {
        synchronized (this) {
            _userProfile = null;
            _accessToken = null;
        }
        List<IAdobeAuthLogoutObserver> clients;
        synchronized (_logoutClients) {
            clients = new ArrayList<>(_logoutClients);
        }
        for (IAdobeAuthLogoutObserver client : clients) {
            client.onSuccess();
        }
    }
}
