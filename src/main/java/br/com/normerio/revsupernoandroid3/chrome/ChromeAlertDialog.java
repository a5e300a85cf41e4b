package br.com.normerio.revsupernoandroid3.chrome;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog builder the app's alerts are made with (see AlertUtils.createAlertBuilder). show()
 * returns the platform AlertDialog it built and showed.
 */
public class ChromeAlertDialog extends AlertDialog.Builder {

    public ChromeAlertDialog(Context context) {
        super(context);
    }
}
