/*
 * Stores the collaborators a collection's bar needs and, once at construction, restyles the
 * activity's support action bar and window from the chrome customization. The constructor assigns
 * every dependency first and calls applyChromeStyles last, so styling runs against whatever action
 * bar the activity has at that moment. Styling reads two descriptors, the navigation bar style and
 * the status bar style, and applies each colour only when its descriptor and that colour are
 * non-null.
 */
package br.com.normerio.revsupernoandroid3.collectionview.controller;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;

import br.com.normerio.revsupernoandroid3.analytics.SearchEvents;
import br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revsupernoandroid3.auth.AuthenticationModel;
import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revsupernoandroid3.chrome.ChromeTextView;
import br.com.normerio.revsupernoandroid3.chrome.ChromeViewType;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.FontUtils;
import br.com.normerio.revsupernoandroid3.utils.NetworkUtils;
import br.com.normerio.revsupernoandroid3.utils.PreferencesService;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory;

/**
 * The heads-up display over a collection: the bar with the title, search and sign-in buttons that
 * shows and hides over the content. One per collection fragment, created before its context.
 */
public class HudViewController {

    /**
     * _activity supplies the action bar, the title text and the window that applyChromeStyles
     * changes.
     */
    private final CollectionActivity _activity;
    private final ThreadUtils _threadUtils;
    private final ReferralMetrics _referralMetrics;
    private final BackgroundExecutor _executor;
    private final NetworkUtils _networkUtils;
    private final EntitlementService _entitlementService;
    private final AuthenticationModel _authenticationModel;
    private final ViewFactory _viewFactory;
    private final PreferencesService _preferencesService;
    private final DeviceUtils _deviceUtils;
    private final SearchEvents _searchEvents;
    /**
     * Handed to the custom title view so it can apply the style's font.
     */
    private final FontUtils _fontUtils;
    /**
     * Source of the style descriptors, looked up by ChromeViewType.
     */
    private final ChromeCustomization _chromeCustomization;

    /**
     * The activity's support action bar must already be set up when this runs, because
     * applyChromeStyles reads it here; an action bar set later is not styled by this instance.
     */
    public HudViewController(CollectionActivity activity, ThreadUtils threadUtils,
                             ReferralMetrics referralMetrics, BackgroundExecutor executor,
                             NetworkUtils networkUtils, EntitlementService entitlementService,
                             AuthenticationModel authenticationModel, ViewFactory viewFactory,
                             PreferencesService preferencesService, DeviceUtils deviceUtils,
                             SearchEvents searchEvents, FontUtils fontUtils,
                             ChromeCustomization chromeCustomization) {
        _activity = activity;
        _threadUtils = threadUtils;
        _referralMetrics = referralMetrics;
        _executor = executor;
        _networkUtils = networkUtils;
        _entitlementService = entitlementService;
        _authenticationModel = authenticationModel;
        _viewFactory = viewFactory;
        _preferencesService = preferencesService;
        _deviceUtils = deviceUtils;
        _searchEvents = searchEvents;
        _fontUtils = fontUtils;
        _chromeCustomization = chromeCustomization;
        // Called after all assignments so that _activity, _fontUtils and _chromeCustomization are
        // set before the styling reads them.
        applyChromeStyles();
    }

    /**
     * The bar takes the navigation bar style (its colour, and a title in the style's colour and
     * font) and the window the status bar colour, as the settings screens do. Without a
     * navigation bar style the bar keeps the theme's look.
     */
    private void applyChromeStyles() {
        ActionBar actionBar = _activity.getSupportActionBar();
        ChromeStyleDescriptor barStyle = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);
        // This return also skips the status bar step below, so with no action bar or no navigation
        // bar style the status bar keeps its colour even when a status bar style exists.
        if (actionBar == null || barStyle == null) {
            return;
        }
        // Each colour is optional; a null backgroundColor leaves the theme's bar background in
        // place.
        if (barStyle.backgroundColor != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(barStyle.backgroundColor));
        }
        // The custom title view replaces the built-in title only when a primary colour is set, and
        // it takes the activity title once, as it is at construction.
        if (barStyle.primaryColor != null) {
            ChromeTextView titleView = new ChromeTextView(_activity);
            titleView.setText(_activity.getTitle());
            titleView.setCustomStyle(barStyle, _fontUtils);
            // Enabling the custom view and disabling the built-in title together keep the bar from
            // showing two titles.
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(titleView);
        }
        ChromeStyleDescriptor statusBarStyle = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.STATUS_BAR_STYLE);
        // setStatusBarColor exists only from Lollipop on and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, which is why the flag is added first.
        if (statusBarStyle != null && statusBarStyle.backgroundColor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            _activity.getWindow().setStatusBarColor(statusBarStyle.backgroundColor);
        }
    }
}
