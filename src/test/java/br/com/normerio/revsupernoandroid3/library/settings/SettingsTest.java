/*
 * Drives the settings screens under Robolectric. The main menu's Settings item starts
 * SettingsActivity, whose single list entry starts AcknowledgementActivity. Chrome styles loaded
 * into ChromeCustomization colour that screen's action bar, window and text. Each navigation step
 * takes the Intent the previous activity started, checks its target class and builds that
 * activity, so the tests follow the app's own path between screens.
 */
package br.com.normerio.revsupernoandroid3.library.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.ActionBarContainer;
import android.view.MenuItem;
import android.widget.ListView;

import br.com.normerio.revsupernoandroid3.AppTestBase;
import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.chrome.ChromeTextView;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    /**
     * Fails fast if the intent targets a different class, then builds the activity through its
     * full setup. It idles the main looper so work posted during creation has run before the
     * caller inspects the views.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void mainMenuOpensSettingsAndItsEntryShowsTheAcknowledgements() {
        // The main screen's menu item titled "Settings" starts SettingsActivity.
        CollectionActivity main = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        MenuItem settingsItem = null;
        // Matches items by their title text rather than by id; if several items shared the title,
        // the last match would be used.
        for (int i = 0; i < menu.size(); i++) {
            if (main.getString(R.string.menu_settings).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                settingsItem = menu.getItem(i);
            }
        }
        assertNotNull(settingsItem);
        main.onOptionsItemSelected(settingsItem);
        // getNextStartedActivity returns the Intent the menu handler passed to startActivity, and
        // open checks that it targets SettingsActivity.
        SettingsActivity settings = open(SettingsActivity.class, shadowOf(main).getNextStartedActivity());

        // The fragment lists the acknowledgements entry; tapping it opens them.
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        // Exactly one entry is expected, and the adapter item is the acknowledgements title string
        // itself.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(settings.getString(R.string.acknowledgements), list.getAdapter().getItem(0));
        // Clicking position 0 runs the list's item click handling, which is expected to start
        // AcknowledgementActivity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AcknowledgementActivity acknowledgements = open(AcknowledgementActivity.class,
                shadowOf(settings).getNextStartedActivity());

        // The shipped chrome file defines no style: the plain title shows above the HTML text.
        assertEquals(settings.getString(R.string.acknowledgements),
                String.valueOf(acknowledgements.getSupportActionBar().getTitle()));
        // The HTML is expected to be rendered into styled text, so literal tags such as <p> must
        // not appear.
        String text = ((ChromeTextView) acknowledgements.findViewById(R.id.text_view)).getText().toString();
        // Passing the text as the failure message prints the whole rendered content when the check
        // fails.
        assertTrue(text, text.startsWith("Acknowledgements") && text.contains("ORMLite") && !text.contains("<p>"));
    }

    /**
     * The style stream mixes valid keys with an unknown style name and a key with an extra
     * segment. Only the valid lines are expected to take effect, so the two odd lines must be
     * ignored without failing the load.
     */
    @Test
    public void chromeStylesColourTheActionBarAndTheAcknowledgements() throws Exception {
        get(ChromeCustomization.class).loadStyles(new ByteArrayInputStream((
                "NAVIGATION_BAR_STYLE.backgroundColor=#336699\n"
                        + "NAVIGATION_BAR_STYLE.primaryColor=#FFFFFF\n"
                        + "SETTINGS.backgroundColor=#EEEEEE\n"
                        + "SETTINGS.primaryColor=#222222\n"
                        + "UNKNOWN_STYLE.backgroundColor=#000000\n"
                        + "SETTINGS.primaryColor.extra=#000000\n").getBytes("UTF-8")));

        // The activity is started directly rather than through the settings screen, so only the
        // loaded styles decide its colours.
        AcknowledgementActivity activity = open(AcknowledgementActivity.class,
                new Intent(MainApplication.getAppContext(), AcknowledgementActivity.class));

        // The action bar takes the navigation bar colour and a custom title in its primary colour.
        Field background = ActionBarContainer.class.getDeclaredField("mBackground");
        // mBackground is a field of the support library's ActionBarContainer read by reflection,
        // because the test needs the drawable that was set on the container.
        background.setAccessible(true);
        // The cast assumes the styled bar background is a plain ColorDrawable.
        ColorDrawable barBackground = (ColorDrawable) background.get(activity.findViewById(R.id.action_bar_container));
        assertEquals(Color.parseColor("#336699"), barBackground.getColor());
        // The title is expected as a custom ChromeTextView rather than the default title view,
        // tinted with the navigation bar's primary colour #FFFFFF.
        ChromeTextView title = (ChromeTextView) activity.getSupportActionBar().getCustomView();
        assertEquals(activity.getString(R.string.acknowledgements), title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());

        // The SETTINGS style colours the window and the text; the bad lines were skipped.
        assertEquals(Color.parseColor("#EEEEEE"),
                ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        ChromeTextView text = (ChromeTextView) activity.findViewById(R.id.text_view);
        // #222222 from SETTINGS.primaryColor must hold; the later SETTINGS.primaryColor.extra line
        // would turn the text #000000 if it were read as the same key.
        assertEquals(Color.parseColor("#222222"), text.getCurrentTextColor());
    }
}
