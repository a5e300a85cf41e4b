package br.com.normerio.revsupernoandroid3.browseview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A card of a browse view that shows an element's thumbnail image above its title. The content
 * links no thumbnails in this build, so the image is a plain placeholder.
 */
public class ImageCardView extends TextView {

    public ImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
