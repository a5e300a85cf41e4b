/*
 * Hosts the settings screen: the action bar and status bar are styled from the chrome
 * customization, the orientation is set, and a SettingsFragment fills the content area. Fields
 * come from the application graph in the constructor. The fragment, built with new, is injected
 * from the same graph before the transaction attaches it. The Up button goes back through
 * onBackPressed.
 */
package br.com.normerio.revsupernoandroid3.library.settings;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revsupernoandroid3.chrome.ChromeTextView;
import br.com.normerio.revsupernoandroid3.chrome.ChromeViewType;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.DpsActivity;
import br.com.normerio.revsupernoandroid3.utils.FontUtils;

import javax.inject.Inject;

public class SettingsActivity extends DpsActivity {

    @Inject DeviceUtils _deviceUtils;
    @Inject ChromeCustomization _chromeCustomization;
    @Inject FontUtils _fontUtils;

    public SettingsActivity() {
        super();
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No layout is set here; the screen's content comes from the fragment that replaces
        // android.R.id.content below.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Display the Custom Actionbar
        ChromeStyleDescriptor csd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);
        // Whenever a navigation-bar descriptor exists, its background color and the status bar
        // style are applied. The custom title view and back arrow are used only when the
        // descriptor also has a primaryColor; otherwise the plain title is set.
        if (csd != null) {
            // Set the Actionbar Background Color
            if (csd.backgroundColor != null) {
                ColorDrawable colorDrawable = new ColorDrawable(csd.backgroundColor);
                actionBar.setBackgroundDrawable(colorDrawable);
            }
            // Set the Actionbar Title
            if (csd.primaryColor != null) {
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
                ChromeTextView titleView = new ChromeTextView(this.getBaseContext());
                titleView.setText(R.string.menu_settings);
                titleView.setCustomStyle(csd, _fontUtils);
                actionBar.setCustomView(titleView);
                // Set the Actionbar Back Drawable
                Drawable backArrow = _chromeCustomization.getCustomDrawable(ChromeViewType.NAVIGATION_BAR_STYLE, R.drawable.ic_action_back_white, false);
                // A null drawable keeps the default Up indicator.
                if (backArrow != null) {
                    actionBar.setHomeAsUpIndicator(backArrow);
                }
            } else {
                actionBar.setTitle(R.string.menu_settings);
            }
            // Set the StatusBar color, if a style for it is defined
            ChromeStyleDescriptor statusBarStyleDescriptor = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.STATUS_BAR_STYLE);
            // The flag is added on every API level, but the color is set only from Lollipop on. A
            // null descriptor or color leaves the status bar as themed.
            if (statusBarStyleDescriptor != null && statusBarStyleDescriptor.backgroundColor != null) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    window.setStatusBarColor(statusBarStyleDescriptor.backgroundColor);
            }
        } else {
            actionBar.setTitle(R.string.menu_settings);
        }

        _deviceUtils.setOrientation(this);

        SettingsFragment fragment = new SettingsFragment();
        // The graph injects the fragment here because it is built directly with new, and this must
        // happen before the transaction adds it.
        MainApplication.getApplication().getApplicationGraph().inject(fragment);

        // replace removes any fragment already in the content area. commit is asynchronous, so the
        // fragment attaches after onCreate returns.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts as Back, while the item still reaches super, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
