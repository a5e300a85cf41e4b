/*
 * Builds one unpin item per stored collection that the database query reports as pinned. The query
 * runs inside getItems, so the set of collections is fixed when the items are built. Each item
 * asks the pin manager for the unpin operation.
 */
package br.com.normerio.revsupernoandroid3.operation.pinning;

import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationList;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.utils.DatabaseUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Unpins every stored collection whose pin state is not NONE. The collections are looked up when
 * the list runs, on its own thread. One failed unpin does not stop the others.
 */
public class UnpinCollectionOperationList extends OperationList
{
	@Inject
	DatabaseUtils _databaseUtils;
	@Inject
	PinManager _pinManager;

	@Override
	protected OperationListItem[] getItems()
	{
		// An empty result yields a zero-length array and so no work.
		List<FilteredCollection> pinnedCollections = _databaseUtils.getPinnedFilteredCollections();
		OperationListItem[] items = new OperationListItem[pinnedCollections.size()];
		for (int i = 0; i < items.length; i++)
		{
			final FilteredCollection collection = pinnedCollections.get(i);
			items[i] = new OperationListItem()
			{
				@Override
				public boolean needsToPerformOperation()
				{
					// Checked on the collection itself rather than trusted from the query, so a
					// collection already at NONE is not unpinned again.
					return !collection.isPinStateSet(FilteredCollection.PinState.NONE);
				}

				@Override
				public Operation<OperationProgress> submitOperation() throws Exception
				{
					return _pinManager.unpinCollection(collection);
				}

				@Override
				public void onFailure(Operation op) throws Exception
				{
					DpsLog.w(DpsLogCategory.PINNING, op.getThrowable(), "Failed to unpin collection %s", collection.getId());
				}

				// False lets the list go on to the next collection after a failure, which
				// onFailure only logs.
				@Override
				public boolean isFailureTerminal()
				{
					return false;
				}
			};
		}
		return items;
	}

	@Override
	public String getThreadDescription()
	{
		// A fixed label, since one list covers many collections.
		return "all pinned collections";
	}
}
