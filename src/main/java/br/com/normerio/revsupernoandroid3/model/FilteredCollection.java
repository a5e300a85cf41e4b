package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.entitlement.ContentVisibilityResponse;
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.operation.pinning.ClearPinFlagsOperation;
import br.com.normerio.revsupernoandroid3.operation.pinning.PinCollectionPagedChunksOperation;
import br.com.normerio.revsupernoandroid3.operation.pinning.SetPinInProgressOperation;
import br.com.normerio.revsupernoandroid3.operation.pinning.SetPinnedOperation;
import br.com.normerio.revsupernoandroid3.operation.pinning.SetPinnedWithErrorOperation;
import br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.utils.ModificationKey;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stored form of a collection, filtered for the reader: elements whose content the content
 * visibility check says the reader may not see are not viewable. It also keeps the pin state
 * (whether the collection is saved for offline reading) and hands out the operations that change
 * it, one of each kind at a time.
 */
@DatabaseTable(tableName = "Collection")
public class FilteredCollection extends Collection {

	/**
	 * Where saving the collection for offline reading stands. A silent pin shows no progress to
	 * the reader.
	 */
	public enum PinState {
		NONE,
		PIN_IN_PROGRESS,
		PIN_IN_PROGRESS_SILENT,
		PINNED,
		PINNED_WITH_ERROR
	}

	@DatabaseField(columnName = "pinState", dataType = DataType.ENUM_STRING)
	private PinState _pinState = PinState.NONE;

	/**
	 * The names of the restricted elements the reader may not see, one per line; null when all
	 * are visible.
	 */
	@DatabaseField(columnName = "hiddenElementNames")
	private String _hiddenElementNames;

	private SignalFactory.SignalImpl<PropertyChange<FilteredCollection>> _pinStateChangedSignal;

	private Operation<OperationProgress> _setPinInProgressOperation;
	private Operation<OperationProgress> _pinPagedChunksOperation;
	private Operation<OperationProgress> _setPinnedOperation;
	private Operation<OperationProgress> _setPinnedWithErrorOperation;
	private Operation<OperationProgress> _clearPinFlagsOperation;

	FilteredCollection() {}

	public FilteredCollection(CollectionDescriptor descriptor) {
		super(descriptor);
		_hiddenElementNames = getHiddenElementNames(descriptor.contentVisibilityResponse);
	}

	/**
	 * False for an element the content visibility check hid from the reader.
	 */
	@Override
	public boolean isElementVisible(ContentElement<?> contentElement) {
		String hiddenElementNames;
		_readLock.lock();
		try {
			hiddenElementNames = _hiddenElementNames;
		} finally {
			_readLock.unlock();
		}
		return hiddenElementNames == null || contentElement.getName() == null
				|| !Arrays.asList(hiddenElementNames.split("\n")).contains(contentElement.getName());
	}

	/**
	 * Also takes the content visibility the descriptor carries, when it carries one.
	 */
	@Override
	public List<PropertyChange<Collection>> updateWith(ModificationKey key, Object caller, EntityDescriptor entityDescriptor, boolean batch) {
		// The collection's own update replaces elements outside its lock, so this lock is taken
		// only afterwards.
		List<PropertyChange<Collection>> rc = super.updateWith(key, caller, entityDescriptor, true);
		_writeLock.lock();
		try {
			ContentVisibilityResponse visibility = ((CollectionDescriptor) entityDescriptor).contentVisibilityResponse;
			if (visibility != null && visibility.contentVisibilityMap != null) {
				String hiddenElementNames = getHiddenElementNames(visibility);
				if (!equal(hiddenElementNames, _hiddenElementNames)) {
					rc.add(new PropertyChange<Collection>(this, "hiddenElementNames", _hiddenElementNames, hiddenElementNames, caller));
					_hiddenElementNames = hiddenElementNames;
					_persisted.set(false);
				}
			}
		} finally {
			_writeLock.unlock();
			if (!rc.isEmpty() && !batch) {
				_changedSignal.dispatch(rc);
			}
		}
		return rc;
	}

	private static String getHiddenElementNames(ContentVisibilityResponse visibility) {
		if (visibility == null || visibility.contentVisibilityMap == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Boolean> entry : new TreeMap<String, Boolean>(visibility.contentVisibilityMap).entrySet()) {
			if (!Boolean.TRUE.equals(entry.getValue())) {
				sb.append(sb.length() > 0 ? "\n" : "").append(entry.getKey());
			}
		}
		return sb.length() > 0 ? sb.toString() : null;
	}

	@Override
	public void postConstruct() {
		super.postConstruct();
		if (_pinStateChangedSignal == null) {
			_pinStateChangedSignal = _signalFactory.createSignal();
		}
		// Registers this instance in the DAO's object cache under its id; a SQLException is only
		// logged.
		try {
			((ModelObjectCache) getInternalDao().getObjectCache()).silentPut(FilteredCollection.class, getId(), this);
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to add a Collection to the ModelObjectCache");
		}
	}

	public PinState getPinState() {
		_readLock.lock();
		try {
			return _pinState;
		} finally {
			_readLock.unlock();
		}
	}

	public boolean isPinStateSet(PinState pinState) {
		return getPinState() == pinState;
	}

	/**
	 * Dispatched with a "pinState" change each time the pin state changes.
	 */
	public Signal<PropertyChange<FilteredCollection>> getPinStateChangedSignal() {
		return _pinStateChangedSignal;
	}

	/**
	 * Sets the pin state and, when it changed, dispatches a "pinState" change on the pin-state
	 * signal and the changed signal. The caller persists.
	 */
	public void setPinState(ModificationKey key, Object caller, PinState pinState) {
		PinState oldState;
		_writeLock.lock();
		try {
			oldState = _pinState;
			if (pinState == oldState) {
				return;
			}
			_pinState = pinState;
			_persisted.set(false);
		} finally {
			_writeLock.unlock();
		}
		DpsLog.d(DpsLogCategory.PINNING, "Pin state of %s: %s -> %s", getId(), oldState, pinState);
		if (_pinStateChangedSignal != null) {
			_pinStateChangedSignal.dispatch(new PropertyChange<FilteredCollection>(this, "pinState", oldState, pinState, caller));
		}
		if (_changedSignal != null) {
			List<PropertyChange<Collection>> changes = new ArrayList<PropertyChange<Collection>>();
			changes.add(new PropertyChange<Collection>(this, "pinState", oldState, pinState, caller));
			_changedSignal.dispatch(changes);
		}
	}

	/**
	 * Each getOrCreate method returns the operation of its kind that has not ended yet, or a new
	 * one (not started) when there is none.
	 */
	public synchronized Operation<OperationProgress> getOrCreateSetPinInProgressOperation(boolean isSilent) {
		if (isOver(_setPinInProgressOperation)) {
			_setPinInProgressOperation = new SetPinInProgressOperation(this, isSilent);
		}
		return _setPinInProgressOperation;
	}

	public synchronized Operation<OperationProgress> getOrCreatePinPagedChunksOperation() {
		if (isOver(_pinPagedChunksOperation)) {
			_pinPagedChunksOperation = new PinCollectionPagedChunksOperation(this);
		}
		return _pinPagedChunksOperation;
	}

	public synchronized Operation<OperationProgress> getOrCreateSetPinnedOperation() {
		if (isOver(_setPinnedOperation)) {
			_setPinnedOperation = new SetPinnedOperation(this);
		}
		return _setPinnedOperation;
	}

	public synchronized Operation<OperationProgress> getOrCreateSetPinnedWithErrorOperation() {
		if (isOver(_setPinnedWithErrorOperation)) {
			_setPinnedWithErrorOperation = new SetPinnedWithErrorOperation(this);
		}
		return _setPinnedWithErrorOperation;
	}

	public synchronized Operation<OperationProgress> getOrCreateClearPinFlagsOperation() {
		if (isOver(_clearPinFlagsOperation)) {
			_clearPinFlagsOperation = new ClearPinFlagsOperation(this);
		}
		return _clearPinFlagsOperation;
	}

	private static boolean isOver(Operation<?> operation) {
		return operation == null || operation.getState().isDone();
	}
}
