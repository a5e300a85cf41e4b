package br.com.normerio.revsupernoandroid3.operation.pinning;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;

import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

/**
 * Clears the stored pin flag of a prior version while a newer version is being pinned. Only the
 * database row is changed: the version in memory keeps its state, so it stays readable offline and
 * is unpinned at the end of the pin. If the app stops before then, the prior version is not
 * loaded as pinned again.
 */
public class ClearPinFlagsOperation extends Operation<OperationProgress>
{
	private final String _collectionId;

	public ClearPinFlagsOperation(FilteredCollection collection)
	{
		super(false);
		_collectionId = collection.getId();
	}

	@Override
	protected void doWork() throws Throwable
	{
		DpsLog.v(DpsLogCategory.PINNING, "Clearing the stored pin flag of Collection %s", _collectionId);
		UpdateBuilder<FilteredCollection, String> updateBuilder = FilteredCollection.getDao().updateBuilder();
		updateBuilder.updateColumnValue("pinState", FilteredCollection.PinState.NONE);
		updateBuilder.where().eq("id", new SelectArg(_collectionId));
		updateBuilder.update();
	}

	@Override
	public String getThreadDescription()
	{
		return _collectionId;
	}
}
