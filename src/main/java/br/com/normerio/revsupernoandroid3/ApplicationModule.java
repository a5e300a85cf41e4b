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
 * injections and calls the provide methods below. The annotation names the same static
 * injections and those injected classes that exist in this source tree (the adapter's list also
 * names keys of classes the tree does not have, which are never injected). The module reaches the
 * application through MainApplication, so the adapter's no-argument construction works.
 */
@Module(
        injects = {
                br.com.normerio.revsupernoandroid3.library.settings.AcknowledgementActivity.class,
                br.com.normerio.revsupernoandroid3.utils.AlertUtils.class,
                br.com.normerio.revsupernoandroid3.utils.AmasParser.class,
                br.com.normerio.revsupernoandroid3.analytics.AnalyticsAppEvents.class,
                br.com.normerio.revsupernoandroid3.analytics.AnalyticsTracker.class,
                br.com.normerio.revsupernoandroid3.operation.download.ApplicationDownloadManager.class,
                br.com.normerio.revsupernoandroid3.persistence.ApplicationOpenHelper.class,
                br.com.normerio.revsupernoandroid3.model.Article.class,
                br.com.normerio.revsupernoandroid3.model.joins.ArticleSharedResource.class,
                br.com.normerio.revsupernoandroid3.analytics.ArticleEvents.class,
                br.com.normerio.revsupernoandroid3.collectionview.controller.ArticleViewController.class,
                br.com.normerio.revsupernoandroid3.collectionview.controller.ArticleViewUtils.class,
                br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor.class,
                br.com.normerio.revsupernoandroid3.model.Banner.class,
                br.com.normerio.revsupernoandroid3.analytics.BannerEvents.class,
                br.com.normerio.revsupernoandroid3.browseview.view.BrowseView.class,
                br.com.normerio.revsupernoandroid3.collectionview.controller.BrowseViewController.class,
                br.com.normerio.revsupernoandroid3.model.CardTemplate.class,
                br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization.class,
                br.com.normerio.revsupernoandroid3.operation.pinning.ClearPinFlagsOperation.class,
                br.com.normerio.revsupernoandroid3.model.Collection.class,
                br.com.normerio.revsupernoandroid3.collectionview.CollectionActivity.class,
                br.com.normerio.revsupernoandroid3.model.CollectionChunks.class,
                br.com.normerio.revsupernoandroid3.operation.helpers.CollectionDependencyHelper.class,
                br.com.normerio.revsupernoandroid3.operation.download.CollectionDownloadManager.class,
                br.com.normerio.revsupernoandroid3.collectionview.view.CollectionDrawerLayout.class,
                br.com.normerio.revsupernoandroid3.model.joins.CollectionElement.class,
                br.com.normerio.revsupernoandroid3.operation.collection.CollectionElementsDownloadOperationBucket.class,
                br.com.normerio.revsupernoandroid3.analytics.CollectionEvents.class,
                br.com.normerio.revsupernoandroid3.collectionview.CollectionFragment.class,
                br.com.normerio.revsupernoandroid3.operation.collection.CollectionLoadMoreElementsOperation.class,
                br.com.normerio.revsupernoandroid3.operation.refresh.CollectionRefreshOperation.class,
                br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionViewController.class,
                br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionViewUtils.class,
                br.com.normerio.revsupernoandroid3.model.ContentElement.class,
                br.com.normerio.revsupernoandroid3.utils.DatabaseUtils.class,
                br.com.normerio.revsupernoandroid3.utils.DeviceUtils.class,
                br.com.normerio.revsupernoandroid3.webview.DpsCordovaWebViewFactory.class,
                br.com.normerio.revsupernoandroid3.downloadmanager.DpsDownloadManager.class,
                br.com.normerio.revsupernoandroid3.model.DynamicBanner.class,
                br.com.normerio.revsupernoandroid3.model.joins.DynamicBannerSharedResource.class,
                br.com.normerio.revsupernoandroid3.model.DynamicContent.class,
                br.com.normerio.revsupernoandroid3.model.joins.DynamicContentSharedResource.class,
                br.com.normerio.revsupernoandroid3.operation.download.DynamicContentUpdateAndDownloadOperationList.class,
                br.com.normerio.revsupernoandroid3.operation.download.DynamicContentUpdateOperationList.class,
                br.com.normerio.revsupernoandroid3.entitlement.Entitlement.class,
                br.com.normerio.revsupernoandroid3.entitlement.EntitlementHelper.class,
                br.com.normerio.revsupernoandroid3.entitlement.EntitlementService.class,
                br.com.normerio.revsupernoandroid3.model.Entity.class,
                br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser.class,
                br.com.normerio.revsupernoandroid3.model.factory.EntityFactory.class,
                br.com.normerio.revsupernoandroid3.operation.refresh.EntityRefreshOperation.class,
                br.com.normerio.revsupernoandroid3.operation.update.EntityUpdateCheckOperation.class,
                br.com.normerio.revsupernoandroid3.utils.FileUtils.class,
                br.com.normerio.revsupernoandroid3.model.FilteredCollection.class,
                br.com.normerio.revsupernoandroid3.collectionview.controller.FixedLayoutArticleContentViewController.class,
                br.com.normerio.revsupernoandroid3.model.FilteredCollectionData.class,
                br.com.normerio.revsupernoandroid3.utils.FontUtils.class,
                br.com.normerio.revsupernoandroid3.collectionview.controller.HtmlArticleContentViewController.class,
                br.com.normerio.revsupernoandroid3.browseview.view.HtmlCardView.class,
                br.com.normerio.revsupernoandroid3.utils.HttpUtils.class,
                br.com.normerio.revsupernoandroid3.browseview.view.ImageCardView.class,
                br.com.normerio.revsupernoandroid3.model.Layout.class,
                br.com.normerio.revsupernoandroid3.model.joins.LayoutCardTemplate.class,
                br.com.normerio.revsupernoandroid3.operation.refresh.LayoutRefreshOperation.class,
                br.com.normerio.revsupernoandroid3.logging.LoggingService.class,
                br.com.normerio.revsupernoandroid3.operation.download.ManifestJsonDownloadOperation.class,
                br.com.normerio.revsupernoandroid3.model.preflight.MasterAccount.class,
                br.com.normerio.revsupernoandroid3.content.MediaPlaybackManager.class,
                br.com.normerio.revsupernoandroid3.content.MemoryManager.class,
                br.com.normerio.revsupernoandroid3.collectionview.paywall.MeteringDwellManager.class,
                br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache.class,
                br.com.normerio.revsupernoandroid3.collectionview.controller.NavigationController.class,
                br.com.normerio.revsupernoandroid3.utils.concurrent.NetworkExecutor.class,
                br.com.normerio.revsupernoandroid3.utils.NetworkUtils.class,
                br.com.normerio.revsupernoandroid3.operation.OperationFactory.class,
                br.com.normerio.revsupernoandroid3.operation.OperationManager.class,
                br.com.normerio.revsupernoandroid3.content.overlays.binding.OverlayBindingActionService.class,
                br.com.normerio.revsupernoandroid3.analytics.OverlayTracker.class,
                br.com.normerio.revsupernoandroid3.model.PagedChunk.class,
                br.com.normerio.revsupernoandroid3.collectionview.controller.PdfFitWidthArticleContentViewController.class,
                br.com.normerio.revsupernoandroid3.placeholder.peekaboo.PeekabooManager.class,
                br.com.normerio.revsupernoandroid3.persistence.PersistenceManager.class,
                br.com.normerio.revsupernoandroid3.operation.pinning.PinCollectionPagedChunksOperation.class,
                br.com.normerio.revsupernoandroid3.operation.pinning.PinCollectionDynamicBannersOperationList.class,
                br.com.normerio.revsupernoandroid3.operation.pinning.PinCollectionOperationList.class,
                br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager.class,
                br.com.normerio.revsupernoandroid3.collectionview.pinning.PinNotificationService.class,
                br.com.normerio.revsupernoandroid3.collectionview.pinning.PinUtils.class,
                br.com.normerio.revsupernoandroid3.utils.PreferencesService.class,
                br.com.normerio.revsupernoandroid3.preflightview.PreflightLoginActivity.class,
                br.com.normerio.revsupernoandroid3.preflightview.PreflightDrawerActivity.class,
                br.com.normerio.revsupernoandroid3.preflightview.PreflightModel.class,
                br.com.normerio.revsupernoandroid3.preflightview.PreflightProfileActivity.class,
                br.com.normerio.revsupernoandroid3.preflightview.PreflightProjectsAdapter.class,
                br.com.normerio.revsupernoandroid3.preflightview.PreflightProjectsFragment.class,
                br.com.normerio.revsupernoandroid3.model.preflight.PreflightPublication.class,
                br.com.normerio.revsupernoandroid3.proofing.ProofingService.class,
                br.com.normerio.revsupernoandroid3.model.Publication.class,
                br.com.normerio.revsupernoandroid3.operation.update.PublicationUpdateCheckOperation.class,
                br.com.normerio.revsupernoandroid3.purchasing.PurchasingService.class,
                br.com.normerio.revsupernoandroid3.operation.purge.PurgeManager.class,
                br.com.normerio.revsupernoandroid3.utils.factories.ScrollerFactory.class,
                br.com.normerio.revsupernoandroid3.content.ScrollView2D.class,
                br.com.normerio.revsupernoandroid3.analytics.SearchEvents.class,
                br.com.normerio.revsupernoandroid3.operation.refresh.SearchRefreshOperation.class,
                br.com.normerio.revsupernoandroid3.operation.pinning.SetPinInProgressOperation.class,
                br.com.normerio.revsupernoandroid3.operation.pinning.SetPinnedOperation.class,
                br.com.normerio.revsupernoandroid3.operation.pinning.SetPinnedWithErrorOperation.class,
                br.com.normerio.revsupernoandroid3.library.settings.SettingsActivity.class,
                br.com.normerio.revsupernoandroid3.library.settings.SettingsFragment.class,
                br.com.normerio.revsupernoandroid3.configuration.SettingsService.class,
                br.com.normerio.revsupernoandroid3.utils.SharedPreferencesFactory.class,
                br.com.normerio.revsupernoandroid3.model.SharedResource.class,
                br.com.normerio.revsupernoandroid3.operation.update.SharedResourceUpdateCheckOperation.class,
                br.com.normerio.revsupernoandroid3.utils.SharedResourceUtils.class,
                br.com.normerio.revsupernoandroid3.signal.SignalFactory.class,
                br.com.normerio.revsupernoandroid3.collectionview.view.SplashScreenView.class,
                br.com.normerio.revsupernoandroid3.utils.StorageUtils.class,
                br.com.normerio.revsupernoandroid3.utils.factories.StreamFactory.class,
                br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils.class,
                br.com.normerio.revsupernoandroid3.operation.pinning.UnpinCollectionOperation.class,
                br.com.normerio.revsupernoandroid3.operation.pinning.UnpinCollectionOperationList.class,
                br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference.class,
                br.com.normerio.revsupernoandroid3.browseview.view.UpdatePill.class,
                br.com.normerio.revsupernoandroid3.persistence.UpgradeHelper.class,
                br.com.normerio.revsupernoandroid3.operation.VersionedEntityMimeTypes.class,
                br.com.normerio.revsupernoandroid3.collectionview.model.VideoOverlayViewModel.class,
                br.com.normerio.revsupernoandroid3.collectionview.controller.ViewControllerFactory.class,
                br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory.class
        },
        staticInjections = {
                br.com.normerio.revsupernoandroid3.signal.collection.SignalingHashMap.class,
                br.com.normerio.revsupernoandroid3.signal.collection.SignalingArrayList.class,
                com.adobe.reader.ARApp.class,
                br.com.normerio.revsupernoandroid3.model.Article.class,
                br.com.normerio.revsupernoandroid3.model.joins.ArticleSharedResource.class,
                br.com.normerio.revsupernoandroid3.model.Banner.class,
                br.com.normerio.revsupernoandroid3.model.CardMatrix.class,
                br.com.normerio.revsupernoandroid3.model.CardTemplate.class,
                br.com.normerio.revsupernoandroid3.model.Collection.class,
                br.com.normerio.revsupernoandroid3.model.CollectionChunks.class,
                br.com.normerio.revsupernoandroid3.model.joins.CollectionElement.class,
                br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionViewUtils.class,
                br.com.normerio.revsupernoandroid3.model.ContentElement.class,
                br.com.normerio.revsupernoandroid3.model.DistilledCardTemplate.class,
                br.com.normerio.revsupernoandroid3.utils.DpsActivity.class,
                br.com.normerio.revsupernoandroid3.model.DynamicBanner.class,
                br.com.normerio.revsupernoandroid3.model.joins.DynamicBannerSharedResource.class,
                br.com.normerio.revsupernoandroid3.entitlement.Entitlement.class,
                br.com.normerio.revsupernoandroid3.entitlement.EntitlementService.class,
                br.com.normerio.revsupernoandroid3.model.FilteredCollectionData.class,
                br.com.normerio.revsupernoandroid3.model.Layout.class,
                br.com.normerio.revsupernoandroid3.model.joins.LayoutCardTemplate.class,
                br.com.normerio.revsupernoandroid3.model.preflight.MasterAccount.class,
                br.com.normerio.revsupernoandroid3.pdf.MuPdfLibrary.class,
                br.com.normerio.revsupernoandroid3.model.PagedChunk.class,
                br.com.normerio.revsupernoandroid3.utils.PdfUtils.class,
                br.com.normerio.revsupernoandroid3.collectionview.pinning.PinNotificationService.class,
                br.com.normerio.revsupernoandroid3.model.preflight.PreflightPublication.class,
                br.com.normerio.revsupernoandroid3.preflightview.PreflightModel.class,
                br.com.normerio.revsupernoandroid3.proofing.ProofingService.class,
                br.com.normerio.revsupernoandroid3.model.Publication.class,
                br.com.normerio.revsupernoandroid3.model.SharedResource.class,
                br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference.class,
                br.com.normerio.revsupernoandroid3.utils.UriUtils.class
        },
        complete = true,
        library = true
)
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
