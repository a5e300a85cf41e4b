package br.com.normerio.revsupernoandroid3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of the README, not part of the test run: Robolectric creates MainApplication
 * from the manifest, this opens the launcher activity (or the one named by -Dactivity, with
 * -Dextras=key=value,...), follows the activities it starts, prints the texts visible on screen and
 * writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        // The stand-in delivery and auth server serves stubs/standin/content on a free port of this
        // machine, and the settings are pointed at it.
        StandInServer server = new StandInServer();
        int port = server.start(new File("stubs/standin/content"), 0);
        System.setProperty("settings.Delivery/Endpoint", "http://127.0.0.1:" + port + "/delivery");
        System.setProperty("settings.Auth/Endpoint", "http://127.0.0.1:" + port + "/auth");
        try {
            launch(System.getProperty("activity", ""));
        } finally {
            server.stop();
        }
    }

    private void launch(String name) throws Exception {
        Intent intent;
        if (name.isEmpty()) {
            intent = MainApplication.getAppContext().getPackageManager()
                    .getLaunchIntentForPackage(MainApplication.getAppContext().getPackageName());
        } else {
            intent = new Intent().setClassName(MainApplication.getAppContext(),
                    name.startsWith(".") ? MainApplication.getAppContext().getPackageName() + name : name);
        }
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        Activity activity = open(intent);
        // An activity may hand over to another one at once (preview mode does): follow it.
        for (int hops = 0; hops < 3; hops++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("-> " + next.getComponent().getClassName());
            activity = open(next);
        }
        System.out.println("== " + activity.getClass().getName() + " ==");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            printTexts(dialog.getWindow().getDecorView());
        }
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Background work (refreshes, downloads) posts its results to the UI thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
