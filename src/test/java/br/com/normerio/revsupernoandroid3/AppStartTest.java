package br.com.normerio.revsupernoandroid3;

import android.support.v7.app.ActionBar;

import br.com.normerio.revsupernoandroid3.library.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {

    @Test
    public void applicationBuildsGraphAndFirstCommitActivityOpens() {
        // Robolectric created the application named in the manifest, and its onCreate built the graph.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getApplication());

        // SettingsActivity injects itself from that graph in its constructor and opens.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals(activity.getString(R.string.menu_settings), String.valueOf(actionBar.getTitle()));
    }
}
