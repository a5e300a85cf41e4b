package br.com.normerio.revsupernoandroid3.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Orientation of the device and of the screens.
 */
@Singleton
public class DeviceUtils {

    /**
     * Preference under which a preview project's orientation is kept while it is open (see
     * PreflightProjectsAdapter and PreflightModel).
     */
    static final String PREFLIGHT_ORIENTATION = "PreflightOrientation";

    @Inject Context _context;
    @Inject PreferencesService _preferencesService;

    @Inject
    public DeviceUtils() {
    }

    /**
     * toString gives the name stored under "PreflightOrientation", which valueOf reads back.
     */
    public enum Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    /**
     * Orientation of the screen as the current configuration reports it. Square or undefined
     * screens count as portrait.
     */
    public Orientation getCurrentOrientation() {
        if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Orientation.LANDSCAPE;
        }
        return Orientation.PORTRAIT;
    }

    /**
     * While a preview project is open in a given orientation, the screen stays in it; otherwise
     * the screen follows the device.
     */
    public void setOrientation(Activity activity) {
        String preflightOrientation = _preferencesService.getString(PREFLIGHT_ORIENTATION);
        if (Orientation.LANDSCAPE.toString().equals(preflightOrientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (Orientation.PORTRAIT.toString().equals(preflightOrientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
