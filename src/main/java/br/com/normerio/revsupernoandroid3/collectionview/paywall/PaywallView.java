/*
 * Holds a paywall banner's collaborators, which arrive in two steps: the inflation constructor
 * builds the view with no dependencies, and postConstruct then supplies the collection, the
 * content and the services. Every field stays null until postConstruct runs, so any code that uses
 * them must run after it.
 */
package br.com.normerio.revsupernoandroid3.collectionview.paywall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import br.com.normerio.revsupernoandroid3.auth.AuthenticationModel;
import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.purchasing.PurchasingService;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;

/**
 * The banner over protected content that offers sign-in or purchase. ViewFactory inflates it and
 * hands it its collaborators through postConstruct.
 */
public class PaywallView extends FrameLayout {

    private Collection _collection;
    private ContentElement _highlight;
    /**
     * Services for entitlement, sign-in and purchase, all set through postConstruct rather than
     * the constructor.
     */
    private EntitlementService _entitlementService;
    private AuthenticationModel _authModel;
    private ThreadUtils _threadUtils;
    private BackgroundExecutor _executor;
    private SettingsService _settingsService;
    private PurchasingService _purchasingService;
    private DeviceUtils _deviceUtils;
    private ChromeCustomization _chromeCustomization;

    /**
     * This two-argument form is the one LayoutInflater calls when building the view from XML, so
     * its signature and public access must stay as they are.
     */
    public PaywallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param highlight the content the reader tried to open.
     */
    public void postConstruct(Collection collection, ContentElement highlight,
                              EntitlementService entitlementService, AuthenticationModel authModel,
                              ThreadUtils threadUtils, BackgroundExecutor executor,
                              SettingsService settingsService, PurchasingService purchasingService,
                              DeviceUtils deviceUtils, ChromeCustomization chromeCustomization) {
        // Plain assignments with no null checks: a second call to postConstruct replaces every
        // collaborator, and a null argument leaves its field null.
        _collection = collection;
        _highlight = highlight;
        _entitlementService = entitlementService;
        _authModel = authModel;
        _threadUtils = threadUtils;
        _executor = executor;
        _settingsService = settingsService;
        _purchasingService = purchasingService;
        _deviceUtils = deviceUtils;
        _chromeCustomization = chromeCustomization;
    }
}
