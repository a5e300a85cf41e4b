package br.com.normerio.revsupernoandroid3.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import br.com.normerio.revsupernoandroid3.chrome.ChromeAlertDialog;

import java.lang.ref.WeakReference;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Builds the app's alert dialogs. A dialog needs an activity window, so the builder is made on the
 * activity that was resumed last; this class learns it from the application's lifecycle
 * callbacks, which it registers when the graph creates it at app start.
 */
@Singleton
public class AlertUtils {

    private WeakReference<Activity> _resumedActivity = new WeakReference<>(null);

    @Inject
    public AlertUtils(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                _resumedActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (_resumedActivity.get() == activity) {
                    _resumedActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Returns a builder on the last resumed activity. Must be called while an activity is alive,
     * as every caller does from an activity's callbacks.
     */
    public ChromeAlertDialog createAlertBuilder() {
        return new ChromeAlertDialog(_resumedActivity.get());
    }
}
