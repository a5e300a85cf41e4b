package br.com.normerio.revsupernoandroid3.operation.download;

import br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionScrollPositionManager;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;

/**
 * Follows the focus of one collection fragment so downloads for the collection can be ordered by
 * distance from it. purgeAndDestroy() stops following and drops what the manager held.
 */
public class CollectionDownloadManager {

    private final Collection _collection;

    private final boolean _followFocus;

    private final CollectionScrollPositionManager _scrollPositionManager;

    private final SignalFactory _signalFactory;

    private CollectionScrollPosition _focusPosition;

    private boolean _destroyed = false;

    private final Signal.Handler<PropertyChange<CollectionScrollPositionManager>> _positionChangedHandler =
            new Signal.Handler<PropertyChange<CollectionScrollPositionManager>>() {
        @Override
        public void onDispatch(PropertyChange<CollectionScrollPositionManager> change) {
            synchronized (CollectionDownloadManager.this) {
                _focusPosition = (CollectionScrollPosition) change.getNewValue();
            }
        }
    };

    /**
     * @param followFocus when true the manager listens to the fragment's position changes.
     */
    public CollectionDownloadManager(Collection collection, boolean followFocus,
                                     CollectionScrollPositionManager scrollPositionManager,
                                     SignalFactory signalFactory) {
        _collection = collection;
        _followFocus = followFocus;
        _scrollPositionManager = scrollPositionManager;
        _signalFactory = signalFactory;
        if (_followFocus) {
            _focusPosition = scrollPositionManager.getScrollPosition();
            scrollPositionManager.getPositionChangedSignal().add(_positionChangedHandler);
        }
    }

    /**
     * Stops following the focus and forgets it. Safe to call more than once.
     */
    public synchronized void purgeAndDestroy() {
        if (_destroyed) {
            return;
        }
        _destroyed = true;
        _scrollPositionManager.getPositionChangedSignal().remove(_positionChangedHandler);
        _focusPosition = null;
        DpsLog.d(DpsLogCategory.VIEW_CONTROLLER, "Download manager of collection %s destroyed", _collection.getId());
    }
}
