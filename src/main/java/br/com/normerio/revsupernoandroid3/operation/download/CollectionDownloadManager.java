package br.com.normerio.revsupernoandroid3.operation.download;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionScrollPositionManager;
import br.com.normerio.revsupernoandroid3.collectionview.controller.WindowLocation;
import br.com.normerio.revsupernoandroid3.content.delegates.IContentLifecycle.LifecycleState;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.DynamicContent;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationFactory;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Follows the focus of one collection fragment and fetches what the reader comes to: the next
 * page of elements once the focus window reaches the last element loaded, and the update and
 * download of the content NEAR or IN_VIEW. purgeAndDestroy() stops following and drops what the
 * manager held.
 */
public class CollectionDownloadManager {

    @Inject OperationFactory _operationFactory;

    private final Collection _collection;

    private final boolean _followFocus;

    private final CollectionScrollPositionManager _scrollPositionManager;

    private final SignalFactory _signalFactory;

    private CollectionScrollPosition _focusPosition;

    /**
     * The page load started last, so a focus change while it runs starts no second one.
     */
    private Operation<?> _loadMoreOperation;

    /**
     * The ids of the content whose update and download were started, each once.
     */
    private final Set<String> _updatedContentIds = new HashSet<>();

    private boolean _destroyed = false;

    private final Signal.Handler<PropertyChange<CollectionScrollPositionManager>> _positionChangedHandler =
            new Signal.Handler<PropertyChange<CollectionScrollPositionManager>>() {
        @Override
        public void onDispatch(PropertyChange<CollectionScrollPositionManager> change) {
            synchronized (CollectionDownloadManager.this) {
                _focusPosition = (CollectionScrollPosition) change.getNewValue();
                downloadAroundFocus();
            }
        }
    };

    /**
     * @param followFocus when true the manager listens to the fragment's position changes.
     */
    public CollectionDownloadManager(Collection collection, boolean followFocus,
                                     CollectionScrollPositionManager scrollPositionManager,
                                     SignalFactory signalFactory) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _collection = collection;
        _followFocus = followFocus;
        _scrollPositionManager = scrollPositionManager;
        _signalFactory = signalFactory;
        if (_followFocus) {
            _focusPosition = scrollPositionManager.getScrollPosition();
            scrollPositionManager.getPositionChangedSignal().add(_positionChangedHandler);
            downloadAroundFocus();
        }
    }

    private synchronized void downloadAroundFocus() {
        if (_destroyed || _focusPosition == null) {
            return;
        }
        List<CollectionElement> elements = _focusPosition.getViewableElements();
        int focusIndex = _focusPosition.getFocusIndex();
        ISignalingPagedChunk chunk = _focusPosition.getChunk();
        // The page arrives through the chunk's elements-added signal, which moves the position
        // onto the longer list and brings the manager back here.
        if (!chunk.isComplete() && focusIndex + WindowLocation.FAR_RIGHT.getDistanceFromInView() >= elements.size() - 1
                && (_loadMoreOperation == null || _loadMoreOperation.getState().isDone())) {
            DpsLog.d(DpsLogCategory.CONTENT_UPDATE, "Loading the next page of collection %s", _collection.getId());
            _loadMoreOperation = _collection.loadMoreElements(chunk, ISignalingPagedChunk.LoadMoreOption.NEXT);
        }
        // A shell gets its metadata and every content its manifest.json, in the background.
        for (WindowLocation location : WindowLocation.values()) {
            int index = focusIndex + location.getDistanceFromInView();
            if (location.isEnabled() && location.getLifecycleState() != LifecycleState.FAR && index >= 0 && index < elements.size()) {
                ContentElement<?> content = elements.get(index).getContentElement();
                if (content instanceof DynamicContent && _updatedContentIds.add(content.getId())) {
                    _operationFactory.createDynamicContentUpdateAndDownloadOperationList(_collection, elements.get(index),
                            (DynamicContent) content, false).resume();
                }
            }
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
        _loadMoreOperation = null;
        _updatedContentIds.clear();
        DpsLog.d(DpsLogCategory.VIEW_CONTROLLER, "Download manager of collection %s destroyed", _collection.getId());
    }
}
