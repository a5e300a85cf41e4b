/*
 * Registers the factory methods of ApplicationModule with a Dagger 1 object graph, so the graph
 * can hand out the application, context, resources, database helper, HTTP client, JSON factory,
 * executor and several services without reflection. Each nested adapter wraps one module method
 * under a string key, and getBindings puts every adapter into the graph's binding group, all
 * sharing one module instance. The linker then calls attach on the adapters that need another
 * object, so they can look up that object's binding; get later calls the module method with the
 * resolved value. The three arrays handed to the base constructor tell the graph which classes it
 * may member-inject, which classes get static injection, and which other modules come along
 * (none). The order is newModule, getBindings, linking through attach and getDependencies, and
 * only then get.
 */
package br.com.normerio.revsupernoandroid3;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revsupernoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionViewUtils;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinNotificationService;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.content.overlays.AnimatorSetFactory;
import br.com.normerio.revsupernoandroid3.entitlement.Entitlement;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.Banner;
import br.com.normerio.revsupernoandroid3.model.CardMatrix;
import br.com.normerio.revsupernoandroid3.model.CardTemplate;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.CollectionChunks;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.DistilledCardTemplate;
import br.com.normerio.revsupernoandroid3.model.DynamicBanner;
import br.com.normerio.revsupernoandroid3.model.FilteredCollectionData;
import br.com.normerio.revsupernoandroid3.model.Layout;
import br.com.normerio.revsupernoandroid3.model.PagedChunk;
import br.com.normerio.revsupernoandroid3.model.Publication;
import br.com.normerio.revsupernoandroid3.model.SharedResource;
import br.com.normerio.revsupernoandroid3.model.joins.ArticleSharedResource;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.joins.DynamicBannerSharedResource;
import br.com.normerio.revsupernoandroid3.model.joins.LayoutCardTemplate;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revsupernoandroid3.model.preflight.PreflightPublication;
import br.com.normerio.revsupernoandroid3.pdf.MuPdfLibrary;
import br.com.normerio.revsupernoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revsupernoandroid3.preflightview.PreflightModel;
import br.com.normerio.revsupernoandroid3.proofing.ProofingService;
import br.com.normerio.revsupernoandroid3.purchasing.PurchasingService;
import br.com.normerio.revsupernoandroid3.signal.collection.SignalingArrayList;
import br.com.normerio.revsupernoandroid3.signal.collection.SignalingHashMap;
import br.com.normerio.revsupernoandroid3.utils.DpsActivity;
import br.com.normerio.revsupernoandroid3.utils.PdfUtils;
import br.com.normerio.revsupernoandroid3.utils.UriUtils;

import com.adobe.reader.ARApp;
import com.fasterxml.jackson.core.JsonFactory;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/** A manifest of {@code @Provides} methods for {@link ApplicationModule}. */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Each entry is a members-injection key: the prefix "members/" followed by a binary class name.
   * Nested classes use the '$' form, as in OverlayActionTasks$OpenLinkActionTask. These keys are
   * the graph's entry points for injecting fields into an existing object. A Dagger 1 graph
   * refuses to inject an instance whose key is not registered as an entry point, so a new class
   * injected through this graph needs its key added here, spelled exactly like this.
   */
  private static final String[] INJECTS = {
    "members/br.com.normerio.revsupernoandroid3.library.settings.AcknowledgementActivity",
    "members/br.com.normerio.revsupernoandroid3.utils.ActivityLifecycleService",
    "members/br.com.normerio.revsupernoandroid3.utils.AlertUtils",
    "members/br.com.normerio.revsupernoandroid3.utils.AmasParser",
    "members/br.com.normerio.revsupernoandroid3.analytics.AnalyticsAppEvents",
    "members/br.com.normerio.revsupernoandroid3.analytics.AnalyticsTracker",
    "members/br.com.normerio.revsupernoandroid3.operation.download.ApplicationDownloadManager",
    "members/br.com.normerio.revsupernoandroid3.persistence.ApplicationOpenHelper",
    "members/br.com.normerio.revsupernoandroid3.model.Article",
    "members/br.com.normerio.revsupernoandroid3.model.joins.ArticleSharedResource",
    "members/br.com.normerio.revsupernoandroid3.analytics.ArticleEvents",
    "members/br.com.normerio.revsupernoandroid3.utils.ArticlesJsonParser",
    "members/br.com.normerio.revsupernoandroid3.collectionview.controller.ArticleViewController",
    "members/br.com.normerio.revsupernoandroid3.collectionview.controller.ArticleViewUtils",
    "members/br.com.normerio.revsupernoandroid3.articlemodel.parser.ArticleXmlReader",
    "members/br.com.normerio.revsupernoandroid3.content.AssetView",
    "members/br.com.normerio.revsupernoandroid3.auth.AuthenticationHandler",
    "members/br.com.normerio.revsupernoandroid3.auth.AuthenticationHandlerFactory",
    "members/br.com.normerio.revsupernoandroid3.auth.AuthProgressDialogFactory",
    "members/br.com.normerio.revsupernoandroid3.utils.BackdoorUtils",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.BackgroundAudioService",
    "members/br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor",
    "members/br.com.normerio.revsupernoandroid3.model.Banner",
    "members/br.com.normerio.revsupernoandroid3.analytics.BannerEvents",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.binding.BindingsFactory",
    "members/br.com.normerio.revsupernoandroid3.image.BitmapFactory",
    "members/br.com.normerio.revsupernoandroid3.image.BitmapPool",
    "members/br.com.normerio.revsupernoandroid3.utils.BitmapUtils",
    "members/br.com.normerio.revsupernoandroid3.browseview.view.BrowseView",
    "members/br.com.normerio.revsupernoandroid3.collectionview.controller.BrowseViewController",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.ButtonOverlayView",
    "members/br.com.normerio.revsupernoandroid3.model.CardTemplate",
    "members/br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization",
    "members/br.com.normerio.revsupernoandroid3.operation.pinning.ClearPinFlagsOperation",
    "members/br.com.normerio.revsupernoandroid3.model.Collection",
    "members/br.com.normerio.revsupernoandroid3.collectionview.CollectionActivity",
    "members/br.com.normerio.revsupernoandroid3.model.CollectionChunks",
    "members/br.com.normerio.revsupernoandroid3.operation.helpers.CollectionDependencyHelper",
    "members/br.com.normerio.revsupernoandroid3.operation.download.CollectionDownloadManager",
    "members/br.com.normerio.revsupernoandroid3.collectionview.view.CollectionDrawerLayout",
    "members/br.com.normerio.revsupernoandroid3.model.joins.CollectionElement",
    "members/br.com.normerio.revsupernoandroid3.operation.collection.CollectionElementsDownloadOperationBucket",
    "members/br.com.normerio.revsupernoandroid3.analytics.CollectionEvents",
    "members/br.com.normerio.revsupernoandroid3.collectionview.CollectionFragment",
    "members/br.com.normerio.revsupernoandroid3.operation.collection.CollectionLoadElementsOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.collection.CollectionLoadMoreElementsOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.update.CollectionUpdateCheckOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.update.CollectionVisibilityCheckOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.purge.CollectionPurgeOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.refresh.CollectionRefreshOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.update.CollectionSharedResourceUpdateCheckOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.update.CollectionSharedResourceUpdateCheckOperationBucket",
    "members/br.com.normerio.revsupernoandroid3.operation.collection.CollectionShellInPlaceUpdateOperation",
    "members/br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionViewController",
    "members/br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionViewUtils",
    "members/br.com.normerio.revsupernoandroid3.model.ContentElement",
    "members/br.com.normerio.revsupernoandroid3.content.ContentFactory",
    "members/br.com.normerio.revsupernoandroid3.content.delegates.ContentLifecycleDelegateFactory",
    "members/br.com.normerio.revsupernoandroid3.extensibility.application.CQMApplication",
    "members/br.com.normerio.revsupernoandroid3.extensibility.context.CQMContext",
    "members/br.com.normerio.revsupernoandroid3.extensibility.entitlement.CQMEntitlement",
    "members/br.com.normerio.revsupernoandroid3.extensibility.user.CQMUser",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.CrossfadeOverlayView",
    "members/br.com.normerio.revsupernoandroid3.content.CrossfadeView",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.CustomVideoControls",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.CustomVideoView",
    "members/br.com.normerio.revsupernoandroid3.utils.DatabaseUtils",
    "members/br.com.normerio.revsupernoandroid3.utils.DeviceUtils",
    "members/br.com.normerio.revsupernoandroid3.utils.DownloadAndParseArticlesJsonOperation",
    "members/br.com.normerio.revsupernoandroid3.glide.DpsContentElementFetcher",
    "members/br.com.normerio.revsupernoandroid3.webview.DpsCordovaWebViewFactory",
    "members/br.com.normerio.revsupernoandroid3.downloadmanager.DpsDownloadManager",
    "members/br.com.normerio.revsupernoandroid3.downloadmanager.DpsDownloadRunnable",
    "members/br.com.normerio.revsupernoandroid3.downloadmanager.DpsDownloadRunnableFactory",
    "members/br.com.normerio.revsupernoandroid3.push.DpsGcmListenerService",
    "members/br.com.normerio.revsupernoandroid3.collectionview.gesture.DpsGestureDetector",
    "members/br.com.normerio.revsupernoandroid3.collectionview.gesture.DpsGestureListener",
    "members/br.com.normerio.revsupernoandroid3.glide.DpsOkHttpFetcher",
    "members/br.com.normerio.revsupernoandroid3.webview.DpsPluginJSInterceptor",
    "members/br.com.normerio.revsupernoandroid3.glide.DpsSafeKeyGenerator",
    "members/br.com.normerio.revsupernoandroid3.webview.DpsSystemWebView",
    "members/br.com.normerio.revsupernoandroid3.webview.DpsSystemWebViewClient",
    "members/br.com.normerio.revsupernoandroid3.webview.DpsWebViewGestureListener",
    "members/br.com.normerio.revsupernoandroid3.webview.DpsWebViewJavascriptInterface",
    "members/br.com.normerio.revsupernoandroid3.collectionview.drawer.DrawerItemHolder",
    "members/br.com.normerio.revsupernoandroid3.collectionview.drawer.DrawerView",
    "members/br.com.normerio.revsupernoandroid3.model.DynamicBanner",
    "members/br.com.normerio.revsupernoandroid3.model.joins.DynamicBannerSharedResource",
    "members/br.com.normerio.revsupernoandroid3.model.DynamicContent",
    "members/br.com.normerio.revsupernoandroid3.operation.download.DynamicContentDownloadAndParseOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.download.DynamicContentDownloadAndParseOperationBucket",
    "members/br.com.normerio.revsupernoandroid3.operation.download.DynamicContentDownloadAndParseOperationList",
    "members/br.com.normerio.revsupernoandroid3.articlemodel.parser.DynamicContentManifestXmlReader",
    "members/br.com.normerio.revsupernoandroid3.operation.purge.DynamicContentPurgeOperation",
    "members/br.com.normerio.revsupernoandroid3.model.joins.DynamicContentSharedResource",
    "members/br.com.normerio.revsupernoandroid3.operation.download.DynamicContentUpdateAndDownloadOperationList",
    "members/br.com.normerio.revsupernoandroid3.operation.download.DynamicContentUpdateOperationList",
    "members/br.com.normerio.revsupernoandroid3.entitlement.Entitlement",
    "members/br.com.normerio.revsupernoandroid3.entitlement.EntitlementHelper",
    "members/br.com.normerio.revsupernoandroid3.entitlement.EntitlementParser",
    "members/br.com.normerio.revsupernoandroid3.entitlement.EntitlementService",
    "members/br.com.normerio.revsupernoandroid3.model.Entity",
    "members/br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser",
    "members/br.com.normerio.revsupernoandroid3.model.factory.EntityFactory",
    "members/br.com.normerio.revsupernoandroid3.operation.refresh.EntityRefreshOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.update.EntityUpdateCheckOperation",
    "members/br.com.normerio.revsupernoandroid3.utils.ExtensibilityUtils",
    "members/br.com.normerio.revsupernoandroid3.utils.ExternalIntentHandler",
    "members/br.com.normerio.revsupernoandroid3.utils.FileUtils",
    "members/br.com.normerio.revsupernoandroid3.model.FilteredCollection",
    "members/br.com.normerio.revsupernoandroid3.collectionview.controller.FixedLayoutArticleContentViewController",
    "members/br.com.normerio.revsupernoandroid3.utils.ExceptionUtils",
    "members/br.com.normerio.revsupernoandroid3.model.FilteredCollectionData",
    "members/br.com.normerio.revsupernoandroid3.articlemodel.parser.FolioXmlReader",
    "members/br.com.normerio.revsupernoandroid3.utils.FontUtils",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.FullscreenCustomVideoControls",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.FullscreenVideoActivity",
    "members/br.com.normerio.revsupernoandroid3.purchasing.GooglePurchasingService",
    "members/br.com.normerio.revsupernoandroid3.collectionview.controller.HtmlArticleContentViewController",
    "members/br.com.normerio.revsupernoandroid3.content.HtmlAssetView",
    "members/br.com.normerio.revsupernoandroid3.browseview.view.HtmlCardView",
    "members/br.com.normerio.revsupernoandroid3.browseview.view.HtmlCardWebView",
    "members/br.com.normerio.revsupernoandroid3.utils.HttpUtils",
    "members/br.com.normerio.revsupernoandroid3.browseview.view.ImageCardView",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.ImageOverlayView",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.ImagePanOverlayView",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.ImageSequenceOverlayView",
    "members/br.com.normerio.revsupernoandroid3.InAppBrowserActivity",
    "members/br.com.normerio.revsupernoandroid3.webview.InAppBrowserClient",
    "members/br.com.normerio.revsupernoandroid3.webview.InAppBrowserFragment",
    "members/br.com.normerio.revsupernoandroid3.collectionview.view.InvalidateLifecycleButton",
    "members/br.com.normerio.revsupernoandroid3.webview.JavascriptEventToViewerGesture",
    "members/br.com.normerio.revsupernoandroid3.webview.JupiterHtmlContract",
    "members/br.com.normerio.revsupernoandroid3.model.Layout",
    "members/br.com.normerio.revsupernoandroid3.model.joins.LayoutCardTemplate",
    "members/br.com.normerio.revsupernoandroid3.operation.refresh.LayoutRefreshOperation",
    "members/br.com.normerio.revsupernoandroid3.logging.LoggingService",
    "members/br.com.normerio.revsupernoandroid3.operation.download.ManifestJsonDownloadOperation",
    "members/br.com.normerio.revsupernoandroid3.articlemodel.parser.ManifestJsonReader",
    "members/br.com.normerio.revsupernoandroid3.articlemodel.parser.ManifestJsonParser",
    "members/br.com.normerio.revsupernoandroid3.operation.download.ManifestJsonParseOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.download.ManifestXmlDownloadOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.download.ManifestXmlParseOperation",
    "members/br.com.normerio.revsupernoandroid3.model.preflight.MasterAccount",
    "members/br.com.normerio.revsupernoandroid3.content.MediaPlaybackManager",
    "members/br.com.normerio.revsupernoandroid3.utils.MediaUtils",
    "members/br.com.normerio.revsupernoandroid3.content.MemoryManager",
    "members/br.com.normerio.revsupernoandroid3.collectionview.paywall.MeteringDwellManager",
    "members/br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.MultiStateOverlayView",
    "members/br.com.normerio.revsupernoandroid3.auth.NativeAuthenticationFragment",
    "members/br.com.normerio.revsupernoandroid3.collectionview.controller.NavigationController",
    "members/br.com.normerio.revsupernoandroid3.utils.concurrent.NetworkExecutor",
    "members/br.com.normerio.revsupernoandroid3.utils.NetworkUtils",
    "members/br.com.normerio.revsupernoandroid3.utils.NotificationHelper",
    "members/br.com.normerio.revsupernoandroid3.operation.OperationFactory",
    "members/br.com.normerio.revsupernoandroid3.operation.OperationManager",
    "members/br.com.normerio.revsupernoandroid3.collectionview.view.OperationProgressBar",
    "members/br.com.normerio.revsupernoandroid3.collectionview.view.OperationProgressWheel",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.binding.OverlayActionTasks$ParallelActionTask",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.binding.OverlayBindingActionService",
    "members/br.com.normerio.revsupernoandroid3.analytics.OverlayTracker",
    "members/br.com.normerio.revsupernoandroid3.model.PagedChunk",
    "members/br.com.normerio.revsupernoandroid3.collectionview.paywall.PaywallDialogFragment",
    "members/br.com.normerio.revsupernoandroid3.content.PdfAssetView",
    "members/br.com.normerio.revsupernoandroid3.collectionview.controller.PdfFitWidthArticleContentViewController",
    "members/br.com.normerio.revsupernoandroid3.pdf.PdfManager",
    "members/br.com.normerio.revsupernoandroid3.placeholder.peekaboo.PeekabooManager",
    "members/br.com.normerio.revsupernoandroid3.persistence.PersistenceManager",
    "members/br.com.normerio.revsupernoandroid3.operation.PersistenceUtils",
    "members/br.com.normerio.revsupernoandroid3.operation.pinning.PinCollectionArticlesOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.pinning.PinCollectionBrowsePageOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.pinning.PinCollectionPagedChunksOperation",
    "members/br.com.normerio.revsupernoandroid3.collectionview.pinning.PinCollectionDialogFragment",
    "members/br.com.normerio.revsupernoandroid3.operation.pinning.PinCollectionDynamicBannersOperationList",
    "members/br.com.normerio.revsupernoandroid3.operation.pinning.PinCollectionOperationList",
    "members/br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager",
    "members/br.com.normerio.revsupernoandroid3.collectionview.pinning.PinNotificationService",
    "members/br.com.normerio.revsupernoandroid3.collectionview.pinning.PinUtils",
    "members/br.com.normerio.revsupernoandroid3.utils.PreferencesService",
    "members/br.com.normerio.revsupernoandroid3.operation.prefetch.PrefetchCardOperationList",
    "members/br.com.normerio.revsupernoandroid3.preflightview.PreflightLoginActivity",
    "members/br.com.normerio.revsupernoandroid3.preflightview.PreflightDrawerActivity",
    "members/br.com.normerio.revsupernoandroid3.preflightview.PreflightModel",
    "members/br.com.normerio.revsupernoandroid3.preflightview.PreflightProfileActivity",
    "members/br.com.normerio.revsupernoandroid3.preflightview.PreflightProjectsAdapter",
    "members/br.com.normerio.revsupernoandroid3.preflightview.PreflightProjectsFragment",
    "members/br.com.normerio.revsupernoandroid3.model.preflight.PreflightPublication",
    "members/br.com.normerio.revsupernoandroid3.proofing.ProofingService",
    "members/br.com.normerio.revsupernoandroid3.proofing.ProofingUtils",
    "members/br.com.normerio.revsupernoandroid3.model.Publication",
    "members/br.com.normerio.revsupernoandroid3.operation.update.PublicationUpdateCheckOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.PurchaseOperation",
    "members/br.com.normerio.revsupernoandroid3.purchasing.PurchasingService",
    "members/br.com.normerio.revsupernoandroid3.operation.purge.PurgeManager",
    "members/br.com.normerio.revsupernoandroid3.push.PushService",
    "members/br.com.normerio.revsupernoandroid3.operation.RefreshEntitlementsOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.RefreshOffersOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.download.RefreshProductIdsOperation",
    "members/br.com.normerio.revsupernoandroid3.push.RegistrationIntentService",
    "members/br.com.normerio.revsupernoandroid3.content.RendererFactory",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.ScrollableFrameOverlayView",
    "members/br.com.normerio.revsupernoandroid3.utils.factories.ScrollerFactory",
    "members/br.com.normerio.revsupernoandroid3.content.ScrollView2D",
    "members/br.com.normerio.revsupernoandroid3.placeholder.SdcardBrowserFragment",
    "members/br.com.normerio.revsupernoandroid3.analytics.SearchEvents",
    "members/br.com.normerio.revsupernoandroid3.operation.refresh.SearchRefreshOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.pinning.SetPinInProgressOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.pinning.SetPinnedOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.pinning.SetPinnedWithErrorOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.download.SetSharedResourcesOperation",
    "members/br.com.normerio.revsupernoandroid3.library.settings.SettingsActivity",
    "members/br.com.normerio.revsupernoandroid3.library.settings.SettingsFragment",
    "members/br.com.normerio.revsupernoandroid3.configuration.SettingsService",
    "members/br.com.normerio.revsupernoandroid3.utils.SharedPreferencesFactory",
    "members/br.com.normerio.revsupernoandroid3.model.SharedResource",
    "members/br.com.normerio.revsupernoandroid3.operation.download.SharedResourceJsonDownloadOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.download.SharedResourceJsonParseOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.download.SharedResourceDownloadOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.download.SharedResourceDownloadOperationList",
    "members/br.com.normerio.revsupernoandroid3.operation.download.SharedResourcesDownloadOperationBucket",
    "members/br.com.normerio.revsupernoandroid3.operation.download.SharedResourcesDownloadOperationList",
    "members/br.com.normerio.revsupernoandroid3.operation.purge.SharedResourcePurgeOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.update.SharedResourceUpdateCheckOperation",
    "members/br.com.normerio.revsupernoandroid3.utils.SharedResourceUtils",
    "members/br.com.normerio.revsupernoandroid3.signal.SignalFactory",
    "members/br.com.normerio.revsupernoandroid3.operation.SignInOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.SignOutOperation",
    "members/br.com.normerio.revsupernoandroid3.socialshare.SocialShareService",
    "members/br.com.normerio.revsupernoandroid3.collectionview.view.SplashScreenView",
    "members/br.com.normerio.revsupernoandroid3.utils.StorageLocation",
    "members/br.com.normerio.revsupernoandroid3.utils.StorageLocationFactory",
    "members/br.com.normerio.revsupernoandroid3.library.settings.StorageSelectorFragment",
    "members/br.com.normerio.revsupernoandroid3.utils.StorageUtils",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.SlideshowAnimator",
    "members/br.com.normerio.revsupernoandroid3.utils.factories.StreamFactory",
    "members/br.com.normerio.revsupernoandroid3.placeholder.TestDpsDownloadTaskFragment",
    "members/br.com.normerio.revsupernoandroid3.placeholder.TestService",
    "members/br.com.normerio.revsupernoandroid3.placeholder.TestSettingsFragment",
    "members/br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils",
    "members/br.com.normerio.revsupernoandroid3.utils.TimeUtils",
    "members/br.com.normerio.revsupernoandroid3.operation.pinning.UnpinCollectionOperation",
    "members/br.com.normerio.revsupernoandroid3.operation.pinning.UnpinCollectionOperationList",
    "members/br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference",
    "members/br.com.normerio.revsupernoandroid3.operation.purge.UpdateAccessedTimeOperation",
    "members/br.com.normerio.revsupernoandroid3.browseview.view.UpdatePill",
    "members/br.com.normerio.revsupernoandroid3.persistence.UpgradeHelper",
    "members/br.com.normerio.revsupernoandroid3.operation.VersionedEntityMimeTypes",
    "members/br.com.normerio.revsupernoandroid3.analytics.VideoOverlayTracker",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.VideoOverlayView",
    "members/br.com.normerio.revsupernoandroid3.collectionview.model.VideoOverlayViewModel",
    "members/br.com.normerio.revsupernoandroid3.collectionview.controller.ViewControllerFactory",
    "members/br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory",
    "members/br.com.normerio.revsupernoandroid3.utils.ViewUtils",
    "members/br.com.normerio.revsupernoandroid3.auth.WebViewAuthenticationFragment",
    "members/br.com.normerio.revsupernoandroid3.content.overlays.web.WebOverlayView",
    "members/br.com.normerio.revsupernoandroid3.web.WebViewUtils",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
    SignalingHashMap.class,
    SignalingArrayList.class,
    ARApp.class,
    Article.class,
    ArticleSharedResource.class,
    Banner.class,
    CardMatrix.class,
    CardTemplate.class,
    Collection.class,
    CollectionChunks.class,
    CollectionElement.class,
    CollectionViewUtils.class,
    ContentElement.class,
    DistilledCardTemplate.class,
    DpsActivity.class,
    DynamicBanner.class,
    DynamicBannerSharedResource.class,
    Entitlement.class,
    EntitlementService.class,
    FilteredCollectionData.class,
    Layout.class,
    LayoutCardTemplate.class,
    MasterAccount.class,
    MuPdfLibrary.class,
    PagedChunk.class,
    PdfUtils.class,
    PinNotificationService.class,
    PreflightPublication.class,
    PreflightModel.class,
    ProofingService.class,
    Publication.class,
    SharedResource.class,
    UnversionedReference.class,
    UriUtils.class,
  };

  /**
   * Empty, so this module pulls in no other modules. Every key that an attach method below asks
   * for must therefore be satisfied by this module's own bindings or by whatever else the graph
   * holds.
   */
  private static final Class<?>[] INCLUDES = {
  };

  /**
   * Binding for the Application key. It has no dependencies, so it does not override attach or
   * getDependencies, and the base class reports nothing to link.
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> implements Provider<Application> {
    /**
     * The module instance passed in by getBindings; every adapter in one getBindings call holds
     * the same object.
     */
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // The arguments are, in order: the key this binding answers, the singleton flag, and the
      // module class name and method name used in graph error messages. With the flag false the
      // graph does not cache the result, so provideApplication runs on every request for this key.
      super("android.app.Application", false, "br.com.normerio.revsupernoandroid3.ApplicationModule", "provideApplication");
      this.module = module;
      // Library bindings are not reported as unused when nothing in the graph asks for them, which
      // lets the module offer more than any one graph consumes.
      setLibrary(true);
    }

    @Override
    public Application get() {
      // A direct delegation with no caching here, because the singleton flag was false.
      return module.provideApplication();
    }
  }

  /**
   * Binds the concrete MainApplication type under its own key, separate from the plain Application
   * key above. A request for one key is never answered by the other.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends ProvidesBinding<MainApplication> implements Provider<MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      // Also not a singleton at the graph level, so each request calls provideMainApplication
      // again; whether that returns one shared object depends on the module method.
      super("br.com.normerio.revsupernoandroid3.MainApplication", false, "br.com.normerio.revsupernoandroid3.ApplicationModule", "provideMainApplication");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MainApplication get() {
      return module.provideMainApplication();
    }
  }

  /**
   * Answers the Context key. The ApplicationOpenHelper adapter below asks for exactly this key, so
   * this binding must stay registered under the same string.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // Because the singleton flag is false, every object that depends on Context triggers a fresh
      // provideContext call when that dependent is built.
      super("android.content.Context", false, "br.com.normerio.revsupernoandroid3.ApplicationModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * Lets objects inside the graph ask for the ObjectGraph itself, for example to inject other
   * objects later.
   */
  public static final class ProvideGraphProvidesAdapter extends ProvidesBinding<ObjectGraph> implements Provider<ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      // The key is the library's own class name, dagger.ObjectGraph, so any injection point of
      // that type resolves here.
      super("dagger.ObjectGraph", false, "br.com.normerio.revsupernoandroid3.ApplicationModule", "provideGraph");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ObjectGraph get() {
      // Whatever provideGraph returns is handed out unchanged, and the result is not cached by the
      // graph.
      return module.provideGraph();
    }
  }

  /**
   * Binding for the application's Resources; it has no dependencies and no caching.
   */
  public static final class ProvideResourcesProvidesAdapter extends ProvidesBinding<Resources> implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      super("android.content.res.Resources", false, "br.com.normerio.revsupernoandroid3.ApplicationModule", "provideResources");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Resources get() {
      // Called again on each request, since the singleton flag in the constructor is false.
      return module.provideResources();
    }
  }

  /**
   * Builds the database helper from a Context supplied by the graph, not from the module directly,
   * so this is the adapter that takes part in linking.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends ProvidesBinding<ApplicationOpenHelper> implements Provider<ApplicationOpenHelper> {
    private final ApplicationModule module;
    /**
     * Null until attach runs; get dereferences it, so get depends on the linker having attached
     * this binding first.
     */
    private Binding<Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      // With the singleton flag true the graph caches the first helper it gets back. Every later
      // request for ApplicationOpenHelper in the same graph receives that same object.
      super("br.com.normerio.revsupernoandroid3.persistence.ApplicationOpenHelper", true, "br.com.normerio.revsupernoandroid3.ApplicationModule", "providesApplicationOpenHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The requested key, android.content.Context, matches the key contributed for
      // ProvideContextProvidesAdapter in getBindings; a mismatch would leave the dependency
      // unresolved. ApplicationModule.class is named as the requester for error messages, and the
      // adapter's class loader is used to load the key's type. The binding returned may still be
      // unlinked; the linker completes it before any get call.
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the Context binding as something this provider needs when get runs, so graph
      // validation and cycle checks see that edge. Nothing is added to injectMembersBindings
      // because the adapter injects no fields of its own.
      getBindings.add(appContext);
    }

    @Override
    public ApplicationOpenHelper get() {
      // Worked example: the first request for the helper calls appContext.get(), which runs
      // provideContext because that binding is not cached. The result goes to
      // providesApplicationOpenHelper, and the graph keeps the helper. A second request returns
      // the kept helper, and neither module method runs again.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * Binding for the AnimatorSetFactory; it has no dependencies.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends ProvidesBinding<AnimatorSetFactory> implements Provider<AnimatorSetFactory> {
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      // Marked singleton, so one factory object is shared by every injection point in the graph.
      super("br.com.normerio.revsupernoandroid3.content.overlays.AnimatorSetFactory", true, "br.com.normerio.revsupernoandroid3.ApplicationModule", "provideAnimatorSetFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AnimatorSetFactory get() {
      // Reached only on the first request, once the graph caches the singleton.
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * Binding for the platform ConnectivityManager. Its module method takes no arguments, so nothing
   * is linked here.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends ProvidesBinding<ConnectivityManager> implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      // Singleton, so consumers share the first ConnectivityManager returned instead of asking the
      // module each time.
      super("android.net.ConnectivityManager", true, "br.com.normerio.revsupernoandroid3.ApplicationModule", "provideConnectivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ConnectivityManager get() {
      return module.provideConnectivityManager();
    }
  }

  /**
   * Binding for ReferralMetrics. Because it is a singleton, all injection points see one shared
   * metrics object and any state it holds.
   */
  public static final class ProvideReferralMetricsProvidesAdapter extends ProvidesBinding<ReferralMetrics> implements Provider<ReferralMetrics> {
    private final ApplicationModule module;

    public ProvideReferralMetricsProvidesAdapter(ApplicationModule module) {
      // The key is the fully qualified class name; it must match the key contributed for this
      // adapter in getBindings.
      super("br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics", true, "br.com.normerio.revsupernoandroid3.ApplicationModule", "provideReferralMetrics");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ReferralMetrics get() {
      return module.provideReferralMetrics();
    }
  }

  /**
   * The key is the interface ScheduledExecutorService, so injection points must ask for that type,
   * not a concrete executor class, to reach this binding.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends ProvidesBinding<ScheduledExecutorService> implements Provider<ScheduledExecutorService> {
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      // Singleton, so every consumer schedules work on the same executor and shares its threads
      // instead of each getting a new pool.
      super("java.util.concurrent.ScheduledExecutorService", true, "br.com.normerio.revsupernoandroid3.ApplicationModule", "provideScheduledExecutor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ScheduledExecutorService get() {
      // Runs once per graph; later requests return the cached executor.
      return module.provideScheduledExecutor();
    }
  }

  /**
   * Binding for the OkHttpClient. Being a singleton, one client and whatever pooling or caching it
   * holds is shared by all network code that injects it.
   */
  public static final class ProvideHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> implements Provider<OkHttpClient> {
    private final ApplicationModule module;

    public ProvideHttpClientProvidesAdapter(ApplicationModule module) {
      super("okhttp3.OkHttpClient", true, "br.com.normerio.revsupernoandroid3.ApplicationModule", "provideHttpClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public OkHttpClient get() {
      // Called only for the first request in a graph.
      return module.provideHttpClient();
    }
  }

  /**
   * Binding for AuthenticationProvider. Its module method needs an EntitlementService, so it links
   * that dependency in attach before get can run.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends ProvidesBinding<AuthenticationProvider> implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;
    /**
     * Set by attach; it stays null until the linker attaches this adapter.
     */
    private Binding<EntitlementService> entitlementService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      // Singleton: the provider is built once, with whatever EntitlementService the graph returns
      // at that moment.
      super("br.com.normerio.revsupernoandroid3.auth.AuthenticationProvider", true, "br.com.normerio.revsupernoandroid3.ApplicationModule", "provideAuthenticationProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // This key is not among the keys contributed in getBindings, so the linker has to resolve it
      // from elsewhere in the graph. Since this module declares itself complete, a missing binding
      // for it is reported as an error.
      entitlementService = (Binding<EntitlementService>) linker.requestBinding("br.com.normerio.revsupernoandroid3.entitlement.EntitlementService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the EntitlementService edge lets the graph order linking and detect cycles
      // through it.
      getBindings.add(entitlementService);
    }

    @Override
    public AuthenticationProvider get() {
      // The EntitlementService is fetched through its own binding each time this runs, but the
      // singleton flag means this runs once per graph.
      return module.provideAuthenticationProvider(entitlementService.get());
    }
  }

  /**
   * Binding for Jackson's JsonFactory; it has no dependencies.
   */
  public static final class ProvideJsonFactoryProvidesAdapter extends ProvidesBinding<JsonFactory> implements Provider<JsonFactory> {
    private final ApplicationModule module;

    public ProvideJsonFactoryProvidesAdapter(ApplicationModule module) {
      // Singleton, so all parsers share one factory object.
      super("com.fasterxml.jackson.core.JsonFactory", true, "br.com.normerio.revsupernoandroid3.ApplicationModule", "provideJsonFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public JsonFactory get() {
      return module.provideJsonFactory();
    }
  }

  /**
   * Binding for PurchasingService, built from a SettingsService that the linker supplies.
   */
  public static final class ProvidePurchasingServiceProvidesAdapter extends ProvidesBinding<PurchasingService> implements Provider<PurchasingService> {
    private final ApplicationModule module;
    /**
     * Null until attach; get relies on it being set.
     */
    private Binding<SettingsService> settingsService;

    public ProvidePurchasingServiceProvidesAdapter(ApplicationModule module) {
      // Singleton: purchasing logic gets one service per graph, created with the settings
      // available at first request.
      super("br.com.normerio.revsupernoandroid3.purchasing.PurchasingService", true, "br.com.normerio.revsupernoandroid3.ApplicationModule", "providePurchasingService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Like the EntitlementService key, the SettingsService key is not contributed by this module
      // and must be resolved from the rest of the graph.
      settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revsupernoandroid3.configuration.SettingsService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists the settings binding as a dependency of get, so validation and cycle detection see
      // that edge.
      getBindings.add(settingsService);
    }

    @Override
    public PurchasingService get() {
      // Resolves the settings object through its binding and passes it to the module method. This
      // happens on the first request only, because the result is cached.
      return module.providePurchasingService(settingsService.get());
    }
  }

  /**
   * Passes, in order: the module class, the entry points, the static-injection classes, overrides
   * false, the empty include list, complete true and library true. With overrides false, these
   * bindings cannot replace bindings for the same keys from other modules. With complete true,
   * every dependency requested in attach must be resolvable. With library true, unused bindings
   * here are not flagged.
   */
  public ApplicationModule$$ModuleAdapter() {
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  /**
   * Creates the module with its no-argument constructor. The graph uses this when it needs an
   * ApplicationModule it was not handed; a module passed in by the caller keeps whatever state it
   * was given.
   */
  @Override
  public ApplicationModule newModule() {
    return new ApplicationModule();
  }

  /**
   * Contributes one adapter per provider method, all bound to the module argument. The order of
   * the calls below does not matter, because no binding is linked until the linker later runs
   * attach on each one.
   */
  @Override
  public void getBindings(BindingsGroup map, ApplicationModule module) {
    // The first argument of each contribution is the lookup key, and it must equal the key given
    // to that adapter's super constructor. Otherwise requests through the key would reach a
    // binding that describes itself differently.
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("br.com.normerio.revsupernoandroid3.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    // This Context key is the one that ProvidesApplicationOpenHelperProvidesAdapter requests in
    // attach, so these two strings must stay identical.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    // One of the three adapters with dependencies; the linker calls its attach after every adapter
    // here has been contributed.
    map.contributeProvidesBinding("br.com.normerio.revsupernoandroid3.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.contributeProvidesBinding("br.com.normerio.revsupernoandroid3.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics", new ProvideReferralMetricsProvidesAdapter(module));
    map.contributeProvidesBinding("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
    map.contributeProvidesBinding("okhttp3.OkHttpClient", new ProvideHttpClientProvidesAdapter(module));
    // Depends on an EntitlementService binding that this method does not contribute, so the graph
    // must find it among its other bindings.
    map.contributeProvidesBinding("br.com.normerio.revsupernoandroid3.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.fasterxml.jackson.core.JsonFactory", new ProvideJsonFactoryProvidesAdapter(module));
    // Depends on a SettingsService binding, which also has to come from outside this method's
    // contributions.
    map.contributeProvidesBinding("br.com.normerio.revsupernoandroid3.purchasing.PurchasingService", new ProvidePurchasingServiceProvidesAdapter(module));
  }
}
