package br.com.normerio.revsupernoandroid3.browseview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A card of a browse view that shows an element's thumbnail image.
 */
public class ImageCardView extends ImageView {

    public ImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
