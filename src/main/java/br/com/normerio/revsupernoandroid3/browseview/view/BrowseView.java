package br.com.normerio.revsupernoandroid3.browseview.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The card layout of a nested collection. Its cards (image and HTML cards) are laid out inside
 * it.
 */
public class BrowseView extends FrameLayout {

    public BrowseView(Context context) {
        super(context);
    }
}
