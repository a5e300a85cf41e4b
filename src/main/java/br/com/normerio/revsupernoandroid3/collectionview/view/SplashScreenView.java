package br.com.normerio.revsupernoandroid3.collectionview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The screen shown while the first collection loads.
 */
public class SplashScreenView extends FrameLayout {

    public SplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called by ViewFactory after inflation, since inflated views get no injection. Nothing is
     * needed beyond the inflated layout.
     */
    public void postConstruct() {
    }
}
