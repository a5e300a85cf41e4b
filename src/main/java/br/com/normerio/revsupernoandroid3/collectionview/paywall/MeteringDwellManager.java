package br.com.normerio.revsupernoandroid3.collectionview.paywall;

import br.com.normerio.revsupernoandroid3.collectionview.CollectionContext;
import br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionScrollPositionManager;

/**
 * Measures how long the reader stays on the element in focus of one collection fragment, the time
 * that counts a metered article as read.
 */
public class MeteringDwellManager {

    private final CollectionContext _collectionContext;

    private final CollectionScrollPositionManager _scrollPositionManager;

    public MeteringDwellManager(CollectionContext collectionContext, CollectionScrollPositionManager scrollPositionManager) {
        _collectionContext = collectionContext;
        _scrollPositionManager = scrollPositionManager;
    }
}
