/*
 * Sets PINNED on a filtered collection and persists it. If the collection is already PINNED it
 * does nothing, so a repeated run changes nothing.
 */
package br.com.normerio.revsupernoandroid3.operation.pinning;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;

public class SetPinnedOperation extends Operation<OperationProgress>
{
	private final FilteredCollection _collection;
	private final String _collectionId;

	public SetPinnedOperation(FilteredCollection collection)
	{
		super(true);
		_collection = collection;
		_collectionId = collection.getId();
	}

	@Override
	protected void doWork() throws Throwable
	{
		if (!_collection.isPinStateSet(FilteredCollection.PinState.PINNED))
		{
			DpsLog.v(DpsLogCategory.PINNING, "Setting flag %s on Collection %s", FilteredCollection.PinState.PINNED,
					_collectionId);
			// The state is set before persist so the stored record includes it.
			_collection.setPinState(_key, this, FilteredCollection.PinState.PINNED);
			_collection.persist();
		}
	}

	@Override
	public String getThreadDescription()
	{
		return _collectionId;
	}
}
