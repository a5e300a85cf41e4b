package br.com.normerio.revsupernoandroid3.browseview.view;

import android.widget.FrameLayout;

/**
 * A card of a browse view drawn from an HTML card template. This build has no web renderer, so
 * the card is an empty frame in its browse view's context.
 */
public class HtmlCardView extends FrameLayout {

    public HtmlCardView(BrowseView browseView) {
        super(browseView.getContext());
    }
}
