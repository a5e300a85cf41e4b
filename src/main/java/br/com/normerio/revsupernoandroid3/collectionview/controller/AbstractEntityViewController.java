package br.com.normerio.revsupernoandroid3.collectionview.controller;

import android.view.View;

import br.com.normerio.revsupernoandroid3.collectionview.CollectionContext;
import br.com.normerio.revsupernoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

/**
 * Controls the view of one element of a collection while the element is inside the focus window.
 * The collection view controller moves it between window locations as the focus changes and
 * destroys it when the element leaves the window.
 */
public abstract class AbstractEntityViewController implements IContentLifecycle {

    protected final CollectionContext _collectionContext;

    protected final CollectionElement _collectionElement;

    protected final boolean _preventNewDownloads;

    private int _distanceFromFocusElement;

    private int _viewableElementIndex;

    private LifecycleState _lifecycleState = LifecycleState.FAR;

    private boolean _destroyed = false;

    protected AbstractEntityViewController(CollectionContext collectionContext, CollectionElement collectionElement,
                                           int distanceFromFocusElement, int viewableElementIndex,
                                           boolean preventNewDownloads) {
        _collectionContext = collectionContext;
        _collectionElement = collectionElement;
        _distanceFromFocusElement = distanceFromFocusElement;
        _viewableElementIndex = viewableElementIndex;
        _preventNewDownloads = preventNewDownloads;
    }

    public CollectionElement getCollectionElement() {
        return _collectionElement;
    }

    public synchronized int getDistanceFromFocusElement() {
        return _distanceFromFocusElement;
    }

    /**
     * Records where the element now sits relative to the focus element after the focus moved.
     */
    public synchronized void setPosition(int distanceFromFocusElement, int viewableElementIndex) {
        _distanceFromFocusElement = distanceFromFocusElement;
        _viewableElementIndex = viewableElementIndex;
    }

    @Override
    public synchronized LifecycleState getLifecycleState() {
        return _lifecycleState;
    }

    /**
     * Moves the controller to the state of its new window location. Subclasses hear of real
     * changes only, and nothing after destroy().
     */
    @Override
    public void setLifecycleState(LifecycleState state) {
        LifecycleState oldState;
        synchronized (this) {
            if (_destroyed || _lifecycleState == state) {
                return;
            }
            oldState = _lifecycleState;
            _lifecycleState = state;
        }
        onLifecycleStateChanged(oldState, state);
    }

    /**
     * Called when the element leaves the focus window. The controller is not used afterwards.
     */
    public void destroy() {
        synchronized (this) {
            if (_destroyed) {
                return;
            }
            _destroyed = true;
        }
        onDestroy();
    }

    /**
     * The view that shows the element, built on first use on the UI thread.
     */
    public abstract View getView();

    protected abstract void onLifecycleStateChanged(LifecycleState oldState, LifecycleState newState);

    protected abstract void onDestroy();
}
