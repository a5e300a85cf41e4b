package br.com.normerio.revsupernoandroid3.collectionview.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The root of the collection screen: the collection fragment's container, with the drawer of the
 * top-level collection beside it.
 */
public class CollectionDrawerLayout extends DrawerLayout {

    private Activity _activity;

    public CollectionDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set by ViewFactory after inflation.
     */
    public void setActivity(Activity activity) {
        _activity = activity;
    }
}
