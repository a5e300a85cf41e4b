package br.com.normerio.revsupernoandroid3.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Answers whether the device has a network connection right now.
 */
@Singleton
public class NetworkUtils {

    @Inject ConnectivityManager _connectivityManager;

    @Inject
    public NetworkUtils() {
    }

    /**
     * True when there is an active network and it is connected.
     */
    public boolean isOnline() {
        NetworkInfo networkInfo = _connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
