/*
 * Shows an acknowledgements screen whose text comes from a raw HTML resource, styled by the app's
 * chrome customization. The constructor takes DeviceUtils, ChromeCustomization and FontUtils from
 * the application graph, so they are set before onCreate runs. onCreate then styles the action
 * bar, status bar and window background from the style descriptors, sets the orientation, and
 * fills the scrolling text view. The Up button goes back through onBackPressed.
 */
package br.com.normerio.revsupernoandroid3.library.settings;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revsupernoandroid3.chrome.ChromeTextView;
import br.com.normerio.revsupernoandroid3.chrome.ChromeViewType;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.DpsActivity;
import br.com.normerio.revsupernoandroid3.utils.FontUtils;

import java.io.InputStream;

import javax.inject.Inject;

public class AcknowledgementActivity extends DpsActivity {
    /**
     * These three fields are filled by the application graph in the constructor; the inject
     * adapter assigns them and then injects the DpsActivity members.
     */
    @Inject DeviceUtils _deviceUtils;
    @Inject ChromeCustomization _chromeCustomization;
    @Inject FontUtils _fontUtils;

    public AcknowledgementActivity() {
        super();
        // Injection runs in the constructor rather than in onCreate, so every lifecycle callback
        // can rely on the fields already being set.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies the text_view looked up in the try block below.
        setContentView(R.layout.activity_acknowledgement);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Display the Custom Actionbar
        ChromeStyleDescriptor csd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);
        // With no navigation-bar style, the stock title is used (else branch). With one, the
        // default title is hidden in favour of a ChromeTextView styled by the descriptor and
        // FontUtils.
        if (csd != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // Set the Actionbar Background Color
            if (csd.backgroundColor != null) {
                ColorDrawable colorDrawable = new ColorDrawable(csd.backgroundColor);
                actionBar.setBackgroundDrawable(colorDrawable);
            }
            // Set the Actionbar Title
            ChromeTextView titleView = new ChromeTextView(this.getBaseContext());
            titleView.setText(R.string.acknowledgements);
            titleView.setCustomStyle(csd, _fontUtils);
            actionBar.setCustomView(titleView);
            // Set the Actionbar Back Drawable
            Drawable backArrow = _chromeCustomization.getCustomDrawable(ChromeViewType.NAVIGATION_BAR_STYLE, R.drawable.ic_action_back_white, false);
            // A null drawable keeps the default Up indicator.
            if (backArrow != null) {
                actionBar.setHomeAsUpIndicator(backArrow);
            }
            // Set the StatusBar color, if a style for it is defined
            ChromeStyleDescriptor statusBarStyleDescriptor = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.STATUS_BAR_STYLE);
            // The flag is added on every API level, but setStatusBarColor is called only from
            // Lollipop on. A missing descriptor or color leaves the status bar as themed.
            if (statusBarStyleDescriptor != null && statusBarStyleDescriptor.backgroundColor != null) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    window.setStatusBarColor(statusBarStyleDescriptor.backgroundColor);
            }
        } else {
            actionBar.setTitle(R.string.acknowledgements);
        }

        _deviceUtils.setOrientation(this);

        ChromeStyleDescriptor app_ccsd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.SETTINGS);
        // A null SETTINGS descriptor or null color keeps the theme's window background.
        if (app_ccsd != null) {
            if (app_ccsd.backgroundColor != null)
                getWindow().setBackgroundDrawable(new ColorDrawable(app_ccsd.backgroundColor));
        }

        // Any exception in this block is only logged, whether from the cast, the lookup, the read
        // or the parse. The text view then keeps whatever the layout gave it.
        try {
            ChromeTextView textView = (ChromeTextView) findViewById(R.id.text_view);
            textView.setMovementMethod(new ScrollingMovementMethod());
            _chromeCustomization.registerViews(ChromeViewType.SETTINGS, textView);

            Resources res = getResources();
            InputStream is = res.openRawResource(R.raw.acknowledgement);
            byte[] data;
            try {
                // The buffer is sized from available() and filled by a single read call. The
                // finally block closes the stream even if the read throws.
                data = new byte[is.available()];
                is.read(data);
            } finally {
                is.close();
            }
            // The bytes are decoded with the platform default charset and then parsed as HTML. API
            // 24 and up use the mode-based fromHtml; older versions use the single-argument form.
            String text = new String(data);
            Spanned result;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
            } else {
                result = Html.fromHtml(text);
            }

            textView.setText(result);
        } catch (Exception e) {
            DpsLog.e(DpsLogCategory.ACTIVITY, "Failed to display acknowledgement.");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts as Back, but the item is still passed to super, and its result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
