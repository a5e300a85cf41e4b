package br.com.normerio.revsupernoandroid3.utils;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands out the app's preference file, so every reader and writer uses the same one.
 */
@Singleton
public class SharedPreferencesFactory {

    private static final String PREFERENCES_NAME = "br.com.normerio.revsupernoandroid3.preferences";

    private final Context _context;

    @Inject
    public SharedPreferencesFactory(Context context) {
        _context = context;
    }

    public SharedPreferences getSharedPreferences() {
        return _context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
