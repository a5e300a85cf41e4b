package br.com.normerio.revsupernoandroid3.collectionview.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The page of one article element in the collection view. Its content view controller puts the
 * rendered content inside it.
 */
public class ArticleView extends FrameLayout {

    public ArticleView(Context context) {
        super(context);
    }
}
