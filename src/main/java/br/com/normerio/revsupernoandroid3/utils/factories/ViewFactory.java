/*
 * Builds the app's custom views and the collection fragment. Most creators take the LayoutInflater
 * from the given activity or context, inflate a layout resource, and cast the root to the expected
 * view class. Some then finish setup by passing injected services to a postConstruct method or by
 * registering the view with the chrome customization. The ten services arrive through field
 * injection after construction, so creators that use them need an instance obtained from the
 * injector. createCollectionFragment reuses a fragment referenced in saved state and adds a new
 * one only when none is found.
 */
package br.com.normerio.revsupernoandroid3.utils.factories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.analytics.CollectionEvents;
import br.com.normerio.revsupernoandroid3.auth.AuthenticationModel;
import br.com.normerio.revsupernoandroid3.browseview.view.BrowseView;
import br.com.normerio.revsupernoandroid3.browseview.view.HtmlCardView;
import br.com.normerio.revsupernoandroid3.browseview.view.ImageCardView;
import br.com.normerio.revsupernoandroid3.browseview.view.UpdatePill;
import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revsupernoandroid3.chrome.ChromeViewType;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revsupernoandroid3.collectionview.paywall.PaywallView;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinView;
import br.com.normerio.revsupernoandroid3.collectionview.view.ArticleView;
import br.com.normerio.revsupernoandroid3.collectionview.view.CollectionDrawerLayout;
import br.com.normerio.revsupernoandroid3.collectionview.view.CollectionView;
import br.com.normerio.revsupernoandroid3.collectionview.view.EntityView;
import br.com.normerio.revsupernoandroid3.collectionview.view.SplashScreenView;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.content.ScrollView2D;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.purchasing.PurchasingService;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Responsável pela criação de views CUSTOM da aplicação.
 */
@Singleton
public class ViewFactory {

    /**
     * Package-visible so the injection adapter in this package can assign them; this singleton
     * shares them with every view it creates.
     */
    @Inject EntitlementService _entitlementService;
    @Inject AuthenticationModel _authModel;
    @Inject ThreadUtils _threadUtils;
    @Inject BackgroundExecutor _executor;
    @Inject SettingsService _settingsService;
    @Inject PinManager _pinManager;
    @Inject CollectionEvents _collectionEvents;
    @Inject PurchasingService _purchasingService;
    @Inject DeviceUtils _deviceUtils;
    @Inject ChromeCustomization _chromeCustomization;

    @Inject
    public ViewFactory() {
    }

    public ScrollView2D createScrollView(Activity activity) {
        final LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout_* attributes on the layout's root element are ignored and
        // the view comes back unattached, so the caller must add it to a parent.
        return (ScrollView2D) inflater.inflate(R.layout.view_scrollview2d, null);

    }

    public void inflateVideoOverlayView(Context context, ViewGroup viewToPlaceOverlay) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing the container as root with no attach flag adds the inflated overlay straight
        // into it. The inflate result here is the container itself, not the overlay, so nothing is
        // returned.
        inflater.inflate(R.layout.video_overlay, viewToPlaceOverlay);
    }

    public void inflateVideoControls(Context context, ViewGroup viewToPlaceControls) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // As with the overlay, the controls are attached directly to the given container.
        inflater.inflate(R.layout.video_controls, viewToPlaceControls);
    }

    public ViewGroup createFullscreenVideoView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The cast fails with ClassCastException unless the layout's root element is a ViewGroup;
        // the view is returned unattached.
        return (ViewGroup) inflater.inflate(R.layout.activity_fullscreen_video, null);
    }

    public ArticleView createArticleView(Activity activity) {
        // Built in code from the activity rather than inflated from a layout.
        return new ArticleView(activity);
    }

    public EntityView createBrowseView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The result is cast to EntityView, so the layout root must be an EntityView or a
        // subclass; it is returned without a parent.
        return (EntityView) inflater.inflate(R.layout.view_browse_view_container, null);

    }

    public SplashScreenView createSplashScreenView(Activity activity, ViewGroup parentView) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view. postConstruct must follow inflation, before the caller attaches the
        // view.
        SplashScreenView view = (SplashScreenView) inflater.inflate(R.layout.view_splash_screen,
                parentView, false);
        view.postConstruct();
        return view;
    }

    public PaywallView createPaywallView(Activity activity, ViewGroup parentView,
            Collection collection, ContentElement highlight) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PaywallView view = (PaywallView) inflater.inflate(R.layout.view_paywall, parentView, false);
        // Hands over the collection and highlight plus eight of the injected services; the pin
        // manager and collection events are not passed.
        view.postConstruct(collection, highlight, _entitlementService, _authModel, _threadUtils,
                _executor, _settingsService, _purchasingService, _deviceUtils, _chromeCustomization);
        return view;
    }

    /**
     * Cria o pill de atualiza√ßao
     */
    public UpdatePill createUpdatePill(Activity activity, ViewGroup parentView) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        UpdatePill view = (UpdatePill) inflater
                .inflate(R.layout.view_update_pill, parentView, false);
        // Registers the pill with the chrome customization under UPDATE_PILL_STYLE before it is
        // returned, still detached from the parent.
        _chromeCustomization.registerViews(ChromeViewType.UPDATE_PILL_STYLE, view);
        return view;
    }

    public PinView createPinView(Activity activity, ViewGroup parentView) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        PinView view = (PinView) inflater.inflate(R.layout.view_pin_button, parentView, false);
        // The pin button uses the navigation bar's style descriptor rather than one of its own.
        // The descriptor is looked up at each call, so every new PinView gets the descriptor
        // current at that moment.
        ChromeStyleDescriptor ccsd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);

        view.postConstruct(_pinManager, _threadUtils, _collectionEvents, ccsd);
        return view;
    }

    public ImageCardView createImageCardView(ViewGroup parentView) {
        // No activity is passed, so the inflater comes from the parent's context; the card is
        // sized for the parent but not attached.
        LayoutInflater inflater = (LayoutInflater) parentView.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (ImageCardView) inflater.inflate(R.layout.image_card_view, parentView, false);
    }

    public HtmlCardView createHtmlCardView(BrowseView browseView) {
        // Built in code around the browse view instead of being inflated.
        return new HtmlCardView(browseView);
    }

    public View createSpinningWheelCardView(ViewGroup parentView) {
        // LayoutInflater.from performs the same system-service lookup as the other methods; the
        // result is a plain View because no custom class is needed.
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        return inflater.inflate(R.layout.spinning_wheel, parentView, false);
    }

    public CollectionView createCollectionFragmentLayout(Activity activity) {
        final LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a root, so the caller is responsible for placing the collection view.
        CollectionView layout = (CollectionView) inflater.inflate(R.layout.fragment_collection,
                null);

        return layout;
    }

    public CollectionDrawerLayout createCollectionDrawerLayout(Activity activity) {
        final LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CollectionDrawerLayout layout = (CollectionDrawerLayout) inflater.inflate(
                R.layout.activity_collection, null);

        // The drawer layout gets its activity only after inflation, so code inside it that relies
        // on the activity cannot run during inflation.
        layout.setActivity(activity);
        return layout;
    }

    public CollectionFragment createCollectionFragment(FragmentActivity activity, Bundle
                                                    savedInstanceState, String fragmentTag) {
        CollectionFragment current;
        // Cria o fragmento se for de criacao, senao ache-o
        if (savedInstanceState == null) {
            current = addFragment(activity, fragmentTag);
        } else {
            FragmentManager m = activity.getSupportFragmentManager();
            // getFragment reads the reference that putFragment stored in the bundle under
            // fragmentTag, and returns null when that key is absent. The cast assumes the stored
            // fragment is a CollectionFragment.
            current = (CollectionFragment) m.getFragment(savedInstanceState, fragmentTag);

            // O fragmento ainda pode ser nulo, neste caso, deve recria-lo
            if (current == null) {
                // Without this fallback, a saved state lacking the fragment entry would leave the
                // activity with no collection fragment at all.
                current = addFragment(activity, fragmentTag);
            }
        }

        return current;
    }

    private CollectionFragment addFragment(FragmentActivity activity, String fragmentTag) {
        FragmentManager m = activity.getSupportFragmentManager();
        FragmentTransaction t = m.beginTransaction();
        CollectionFragment current;

        current = new CollectionFragment();
        // The fragment is added to R.id.collection_container under fragmentTag, which is the same
        // tag later used to find it in saved state.
        t.add(R.id.collection_container, current, fragmentTag);
        // commit only schedules the transaction, so the returned fragment may not yet be attached
        // when the caller receives it.
        t.commit();
        return current;
    }
}
