package br.com.normerio.revsupernoandroid3.collectionview.model;

import br.com.normerio.revsupernoandroid3.articlemodel.Overlay;
import br.com.normerio.revsupernoandroid3.model.DynamicContent;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

/**
 * The state of one overlay of a piece of content that outlives the overlay's view, so a view
 * rebuilt after scrolling away and back finds the overlay as it was left. CollectionContext keeps
 * one per overlay.
 */
public abstract class AbstractContentViewModel<T extends Overlay> {

    protected final T _overlay;

    protected final DynamicContent _dynamicContent;

    protected final CollectionElement _collectionElement;

    protected AbstractContentViewModel(T overlay, DynamicContent dynamicContent, CollectionElement collectionElement) {
        _overlay = overlay;
        _dynamicContent = dynamicContent;
        _collectionElement = collectionElement;
    }
}
