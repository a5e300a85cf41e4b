package br.com.normerio.revsupernoandroid3.utils;

import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads and writes the user's stored choices (analytics opt-in, the preview project picked last)
 * in the app's preference file. A boolean that was never stored reads as null; storing a null
 * string removes the key.
 */
@Singleton
public class PreferencesService {

    public static final String ANALYTICS_USAGE_TRACKING_STATUS = "AnalyticsUsageTrackingStatus";

    private final SharedPreferencesFactory _sharedPreferencesFactory;

    @Inject
    public PreferencesService(SharedPreferencesFactory sharedPreferencesFactory) {
        _sharedPreferencesFactory = sharedPreferencesFactory;
    }

    public Boolean getBoolean(String key) {
        SharedPreferences preferences = _sharedPreferencesFactory.getSharedPreferences();
        return preferences.contains(key) ? preferences.getBoolean(key, false) : null;
    }

    public void setBoolean(String key, boolean value) {
        _sharedPreferencesFactory.getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getString(String key) {
        return _sharedPreferencesFactory.getSharedPreferences().getString(key, null);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = _sharedPreferencesFactory.getSharedPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
