package br.com.normerio.revsupernoandroid3.collectionview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The root view of a collection fragment. The collection view controller places the views of the
 * elements in the focus window inside it, and pages through them on the gestures made over it.
 */
public class CollectionView extends FrameLayout {

    private GestureDetector _gestureDetector;

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every touch over the view, the ones its content handles included, also goes to the
     * listener. Null stops it.
     */
    public void setGestureListener(GestureDetector.OnGestureListener listener) {
        _gestureDetector = listener == null ? null : new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = _gestureDetector != null && _gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event) || handled;
    }
}
