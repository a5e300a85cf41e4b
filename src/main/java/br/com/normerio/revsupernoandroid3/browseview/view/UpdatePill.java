package br.com.normerio.revsupernoandroid3.browseview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The small label that tells the reader a newer version of the collection is ready. Its colours
 * come from the chrome style registered for it.
 */
public class UpdatePill extends TextView {

    public UpdatePill(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
