package br.com.normerio.revsupernoandroid3.browseview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The card layout of a nested collection: the collection's pin button and then its cards (image
 * and HTML cards), one under the other.
 */
public class BrowseView extends LinearLayout {

    public BrowseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
