package br.com.normerio.revsupernoandroid3.collectionview.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The page of one article element in the collection view. Its content view controller puts the
 * rendered content inside it; this build has no renderer, so the page shows the article's title
 * in its place.
 */
public class ArticleView extends FrameLayout {

    private final TextView _titleView;

    public ArticleView(Context context) {
        super(context);
        _titleView = new TextView(context);
        _titleView.setGravity(Gravity.CENTER);
        _titleView.setTextSize(24);
        addView(_titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitle(CharSequence title) {
        _titleView.setText(title);
    }
}
