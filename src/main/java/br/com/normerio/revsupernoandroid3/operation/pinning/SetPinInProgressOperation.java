/*
 * Marks a filtered collection as pin-in-progress, silent or not, and persists it, unless the
 * collection is already PINNED.
 */
package br.com.normerio.revsupernoandroid3.operation.pinning;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;

public class SetPinInProgressOperation extends Operation<OperationProgress>
{
	private final FilteredCollection _collection;
	private final String _collectionId;
	private final boolean _isSilent;

	public SetPinInProgressOperation(FilteredCollection collection, boolean isSilent)
	{
		super(true);
		_collection = collection;
		_collectionId = collection.getId();
		_isSilent = isSilent;
	}

	@Override
	protected void doWork() throws Throwable
	{
		// An already pinned collection keeps PINNED, so this operation never moves it back to in
		// progress.
		if (!_collection.isPinStateSet(FilteredCollection.PinState.PINNED))
		{
			FilteredCollection.PinState state;
			if (_isSilent)
				state = FilteredCollection.PinState.PIN_IN_PROGRESS_SILENT;
			else
				state = FilteredCollection.PinState.PIN_IN_PROGRESS;
			DpsLog.v(DpsLogCategory.PINNING, "Setting flag %s on Collection %s", state, _collectionId);
			// The state is set with _key and this operation, then persisted so the stored record
			// carries it.
			_collection.setPinState(_key, this, state);
			_collection.persist();
		}
	}

	@Override
	public String getThreadDescription()
	{
		return _collectionId;
	}
}
