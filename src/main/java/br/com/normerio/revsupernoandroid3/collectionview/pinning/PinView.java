package br.com.normerio.revsupernoandroid3.collectionview.pinning;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.analytics.CollectionEvents;
import br.com.normerio.revsupernoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;

/**
 * The pin button: a tap saves the collection for offline reading, and the label follows the
 * collection's pin state. A tap while the pin runs cancels it, a tap on a pinned collection unpins
 * it; a pin that failed, or stopped in progress after a failure that may pass, is tried again by
 * the next tap and goes on from where it stopped. It is inflated from view_pin_button, so its
 * dependencies come through postConstruct and its collection through setCollection.
 */
public class PinView extends TextView implements View.OnClickListener {

    private PinManager _pinManager;
    private ThreadUtils _threadUtils;
    private CollectionEvents _collectionEvents;

    private CollectionElement _collectionElement;
    private FilteredCollection _collection;

    /**
     * Set when a tap on this view started the pin, so the pin's end is sent to analytics once.
     */
    private boolean _trackOutcome = false;

    /**
     * Pin states change on the pin operations' threads; the label is changed on the UI thread.
     */
    private final Signal.Handler<PropertyChange<FilteredCollection>> _pinStateChangedHandler =
            new Signal.Handler<PropertyChange<FilteredCollection>>() {
                @Override
                public void onDispatch(PropertyChange<FilteredCollection> change) {
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onPinStateChanged();
                        }
                    });
                }
            };

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The button takes the text colour of the style it is given; a style without one leaves the
     * view's own.
     */
    public void postConstruct(PinManager pinManager, ThreadUtils threadUtils, CollectionEvents collectionEvents,
                              ChromeStyleDescriptor styleDescriptor) {
        _pinManager = pinManager;
        _threadUtils = threadUtils;
        _collectionEvents = collectionEvents;
        if (styleDescriptor != null && styleDescriptor.primaryColor != null) {
            setTextColor(styleDescriptor.primaryColor);
        }
        setOnClickListener(this);
        showPinState();
    }

    /**
     * The collection this button pins, and the element it is shown under. The button listens to
     * the collection's pin state from now on.
     */
    public void setCollection(CollectionElement collectionElement, FilteredCollection collection) {
        if (_collection != null) {
            _collection.getPinStateChangedSignal().remove(_pinStateChangedHandler);
        }
        _collectionElement = collectionElement;
        _collection = collection;
        _trackOutcome = false;
        if (_collection != null) {
            _collection.getPinStateChangedSignal().add(_pinStateChangedHandler);
        }
        showPinState();
    }

    @Override
    public void onClick(View view) {
        if (_collection == null) {
            return;
        }
        if (_collection.isPinStateSet(FilteredCollection.PinState.PINNED)) {
            _pinManager.unpinCollection(_collection);
        } else if (_pinManager.isPinning(_collection)) {
            _trackOutcome = false;
            _collectionEvents.trackDownloadTerminatedByUserCancellation(_collection);
            _pinManager.unpinCollection(_collection);
        } else {
            _trackOutcome = true;
            _collectionEvents.trackDownloadStart(_collection);
            _pinManager.pinCollection(_collectionElement, _collection, false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_collection != null) {
            _collection.getPinStateChangedSignal().add(_pinStateChangedHandler);
            showPinState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (_collection != null) {
            _collection.getPinStateChangedSignal().remove(_pinStateChangedHandler);
        }
        super.onDetachedFromWindow();
    }

    private void onPinStateChanged() {
        if (_collection == null) {
            return;
        }
        if (_trackOutcome) {
            if (_collection.isPinStateSet(FilteredCollection.PinState.PINNED)) {
                _trackOutcome = false;
                _collectionEvents.trackDownloadCompleteByPinning(_collection);
            } else if (_collection.isPinStateSet(FilteredCollection.PinState.PINNED_WITH_ERROR)) {
                _trackOutcome = false;
                _collectionEvents.trackDownloadTerminatedByError(_collection);
            } else if (_collection.isPinStateSet(FilteredCollection.PinState.NONE)) {
                // Unpinned before the pin ended.
                _trackOutcome = false;
            }
        }
        showPinState();
    }

    private void showPinState() {
        FilteredCollection.PinState state = _collection != null ? _collection.getPinState() : FilteredCollection.PinState.NONE;
        switch (state) {
            case PIN_IN_PROGRESS:
            case PIN_IN_PROGRESS_SILENT:
                setText(R.string.pin_state_in_progress);
                break;
            case PINNED:
                setText(R.string.pin_state_pinned);
                break;
            case PINNED_WITH_ERROR:
                setText(R.string.pin_state_pinned_with_error);
                break;
            default:
                setText(R.string.pin_state_none);
                break;
        }
        setEnabled(_collection != null);
        setSelected(state == FilteredCollection.PinState.PINNED);
    }
}
