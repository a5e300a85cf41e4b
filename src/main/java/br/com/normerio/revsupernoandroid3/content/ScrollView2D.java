package br.com.normerio.revsupernoandroid3.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container that scrolls its content both ways, used for content larger than the screen.
 */
public class ScrollView2D extends FrameLayout {

    public ScrollView2D(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
