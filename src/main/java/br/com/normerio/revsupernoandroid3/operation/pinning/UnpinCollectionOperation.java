package br.com.normerio.revsupernoandroid3.operation.pinning;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;

/**
 * Sets a collection's pin state back to NONE and stores it. Its downloaded files stay where they
 * are; they are simply no longer kept for offline reading. A pin of the collection that was
 * cancelled for the unpin is waited for first.
 */
public class UnpinCollectionOperation extends Operation<OperationProgress>
{
	private final FilteredCollection _collection;
	private final String _collectionId;
	private final Operation<?> _cancelledPin;

	public UnpinCollectionOperation(FilteredCollection collection, Operation<?> cancelledPin)
	{
		super(true);
		_collection = collection;
		_collectionId = collection.getId();
		_cancelledPin = cancelledPin;
	}

	@Override
	protected void doWork() throws Throwable
	{
		if (_cancelledPin != null)
			_cancelledPin.waitForCompletion();
		// A collection that is already NONE is neither written nor persisted again.
		if (!_collection.isPinStateSet(FilteredCollection.PinState.NONE))
		{
			DpsLog.v(DpsLogCategory.PINNING, "Setting flag %s on Collection %s", FilteredCollection.PinState.NONE,
					_collectionId);
			_collection.setPinState(_key, this, FilteredCollection.PinState.NONE);
			_collection.persist();
		}
	}

	@Override
	public String getThreadDescription()
	{
		return _collectionId;
	}
}
