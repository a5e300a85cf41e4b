package br.com.normerio.revsupernoandroid3;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revsupernoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.content.overlays.AnimatorSetFactory;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;
import br.com.normerio.revsupernoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revsupernoandroid3.purchasing.PurchasingService;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;

import com.fasterxml.jackson.core.JsonFactory;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * The application's Dagger module. The graph reads it through its generated adapter,
 * ApplicationModule$$ModuleAdapter, which holds the lists of injected classes and static
 * injections and calls the provide methods below; Dagger 1 loads only that adapter, so the
 * annotation repeats none of its lists. The module reaches the application through
 * MainApplication, so the adapter's no-argument construction works.
 */
@Module
public class ApplicationModule {

    public ApplicationModule() {
    }

    @Provides
    Application provideApplication() {
        return MainApplication.getApplication();
    }

    @Provides
    MainApplication provideMainApplication() {
        return MainApplication.getApplication();
    }

    @Provides
    Context provideContext() {
        return MainApplication.getAppContext();
    }

    @Provides
    ObjectGraph provideGraph() {
        return MainApplication.getApplication().getApplicationGraph();
    }

    @Provides
    Resources provideResources() {
        return MainApplication.getAppContext().getResources();
    }

    /**
     * The helper is built here, so its own injected fields (the UpgradeHelper) are set through
     * the graph before anyone opens the database.
     */
    @Provides
    @Singleton
    ApplicationOpenHelper providesApplicationOpenHelper(Context appContext) {
        ApplicationOpenHelper helper = new ApplicationOpenHelper(appContext);
        provideGraph().inject(helper);
        return helper;
    }

    @Provides
    @Singleton
    AnimatorSetFactory provideAnimatorSetFactory() {
        return new AnimatorSetFactory();
    }

    @Provides
    @Singleton
    ConnectivityManager provideConnectivityManager() {
        return (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides
    @Singleton
    ReferralMetrics provideReferralMetrics() {
        return new ReferralMetrics();
    }

    /**
     * Two threads for delayed and repeated work, named ScheduledExecutor-Thread-n.
     */
    @Provides
    @Singleton
    ScheduledExecutorService provideScheduledExecutor() {
        return Executors.newScheduledThreadPool(2, ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
    }

    @Provides
    @Singleton
    OkHttpClient provideHttpClient() {
        return new OkHttpClient();
    }

    @Provides
    @Singleton
    AuthenticationProvider provideAuthenticationProvider(EntitlementService entitlementService) {
        return new AuthenticationProvider(entitlementService);
    }

    @Provides
    @Singleton
    JsonFactory provideJsonFactory() {
        return new JsonFactory();
    }

    @Provides
    @Singleton
    PurchasingService providePurchasingService(SettingsService settingsService) {
        return new PurchasingService(settingsService);
    }
}
