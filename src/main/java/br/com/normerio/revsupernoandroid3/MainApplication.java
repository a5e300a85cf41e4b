package br.com.normerio.revsupernoandroid3;

import android.app.Application;
import android.content.Context;

import br.com.normerio.revsupernoandroid3.analytics.AnalyticsTracker;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Publication;

import dagger.ObjectGraph;

/**
 * The application object. On creation it keeps itself as the process-wide instance, builds the
 * Dagger object graph from ApplicationModule, sets the static injections (model classes and
 * others read their static services from then on), then hands analytics the stored privacy
 * choice and reports the launch.
 */
public class MainApplication extends Application {

    private static MainApplication _instance;

    /**
     * The publication the user opened last (in preview mode, the project picked in the list).
     */
    private static volatile Publication _publication;

    private ObjectGraph _applicationGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        _instance = this;

        _applicationGraph = ObjectGraph.create(new ApplicationModule());
        _applicationGraph.injectStatics();

        // The stored analytics choice (or the build's default) reaches the library before the
        // launch is reported.
        AnalyticsTracker tracker = _applicationGraph.get(AnalyticsTracker.class);
        tracker.setPrivacyStatus(null);
        tracker.trackApplicationLaunched(this);
    }

    public static MainApplication getApplication() {
        return _instance;
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }

    public static Context getAppContext() {
        return _instance.getApplicationContext();
    }

    public static String getResourceString(int resId) {
        return _instance.getString(resId);
    }

    public static void setPublication(Publication publication) {
        _publication = publication;
    }

    /**
     * Whether the app runs in preview (preflight) mode, as its settings file says.
     */
    public static boolean isPreflight() {
        return _instance.getApplicationGraph().get(SettingsService.class).isPreview();
    }

    /**
     * Whether performance logging (time stamps of requests and wrapped UI runnables) is on.
     */
    public static boolean isPerformance() {
        return DpsLogCategory.PERFORMANCE.isEnabled();
    }
}
