package br.com.normerio.revsupernoandroid3.collectionview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The page of one nested collection element; it holds the browse view of its cards.
 */
public class EntityView extends FrameLayout {

    public EntityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
