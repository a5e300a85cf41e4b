package br.com.normerio.revsupernoandroid3.collectionview.pinning;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.operation.pinning.PinCollectionOperationList;
import br.com.normerio.revsupernoandroid3.operation.pinning.UnpinCollectionOperation;
import br.com.normerio.revsupernoandroid3.operation.pinning.UnpinCollectionOperationList;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Starts the pinning (saving for offline reading) and unpinning of collections. One pin runs per
 * collection version at a time; the states it walks through are kept on the collection itself.
 */
@Singleton
public class PinManager {

    /**
     * The pin lists started here, by collection id, so a second request while one runs gets the
     * running one.
     */
    private final Map<String, PinCollectionOperationList> _pinOperations = new HashMap<String, PinCollectionOperationList>();

    @Inject
    public PinManager() {
    }

    /**
     * Pins the collection: the prior pinned versions lose their pin flags, the collection goes to
     * PIN_IN_PROGRESS (or PIN_IN_PROGRESS_SILENT), its pages and elements are downloaded, it becomes
     * PINNED and the prior versions are unpinned. While a pin of the same collection still runs,
     * that one is returned and nothing new starts.
     */
    public PinCollectionOperationList pinCollection(CollectionElement collectionElement, FilteredCollection collection, boolean isSilent) {
        synchronized (_pinOperations) {
            PinCollectionOperationList running = _pinOperations.get(collection.getId());
            if (running != null && !running.getState().isDone()) {
                return running;
            }
            DpsLog.d(DpsLogCategory.PINNING, "Pinning collection %s", collection.getId());
            PinCollectionOperationList operation = new PinCollectionOperationList(collectionElement, collection, isSilent);
            _pinOperations.put(collection.getId(), operation);
            operation.resume();
            return operation;
        }
    }

    /**
     * Sets the collection's pin state back to NONE and stores it. The returned operation is already
     * started. A pin of this collection that is still running skips its remaining download and
     * PINNED steps, since they run only while the collection is in progress.
     */
    public Operation<OperationProgress> unpinCollection(FilteredCollection collection) {
        DpsLog.d(DpsLogCategory.PINNING, "Unpinning collection %s", collection.getId());
        UnpinCollectionOperation operation = new UnpinCollectionOperation(collection);
        operation.resume();
        return operation;
    }

    /**
     * Unpins every stored collection whose pin state is not NONE, as signing out does. The lookup
     * and the unpinning run in the background; the returned operation is already started.
     */
    public Operation<OperationProgress> unpinAllCollections() {
        DpsLog.d(DpsLogCategory.PINNING, "Unpinning all collections");
        UnpinCollectionOperationList operation = new UnpinCollectionOperationList();
        operation.resume();
        return operation;
    }
}
