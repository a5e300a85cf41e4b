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
            PinCollectionOperationList running = getRunningPin(collection);
            if (running != null) {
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
     * Whether a pin of the collection started here still runs.
     */
    public boolean isPinning(FilteredCollection collection) {
        synchronized (_pinOperations) {
            return getRunningPin(collection) != null;
        }
    }

    /**
     * Sets the collection's pin state back to NONE and stores it. The returned operation is already
     * started. A pin of this collection that is still running is cancelled, and the state is set
     * once it has stopped, so none of its steps sets another state afterwards.
     */
    public Operation<OperationProgress> unpinCollection(FilteredCollection collection) {
        DpsLog.d(DpsLogCategory.PINNING, "Unpinning collection %s", collection.getId());
        PinCollectionOperationList running;
        synchronized (_pinOperations) {
            running = getRunningPin(collection);
        }
        if (running != null) {
            running.cancel();
        }
        UnpinCollectionOperation operation = new UnpinCollectionOperation(collection, running);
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

    /**
     * The pin of the collection that still runs, or null. Called with _pinOperations locked.
     */
    private PinCollectionOperationList getRunningPin(FilteredCollection collection) {
        PinCollectionOperationList running = _pinOperations.get(collection.getId());
        return running != null && !running.getState().isDone() ? running : null;
    }
}
