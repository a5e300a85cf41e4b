/*
 * Loads every page of a collection until its leading chunk is complete, as one cancelable,
 * pausable operation. doWork first refreshes a shell collection. It then repeatedly asks the
 * collection to load the next page into its leading chunk, waiting for each load, until that chunk
 * reports complete. A failed refresh or page load ends the work by throwing that throwable.
 */
package br.com.normerio.revsupernoandroid3.operation.pinning;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.operation.OperationState;
import br.com.normerio.revsupernoandroid3.operation.collection.CollectionLoadMoreElementsOperation;
import br.com.normerio.revsupernoandroid3.operation.refresh.EntityRefreshOperation;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;

public class PinCollectionPagedChunksOperation extends Operation<OperationProgress>
{
	private final Collection _collection;
	/**
	 * The id is captured once at construction and used in the logs and the thread label.
	 */
	private final String _collectionId;

	public PinCollectionPagedChunksOperation(Collection collection)
	{
		super(false);
		_isCancelable = true;
		_isPausable = true;
		_collection = collection;
		_collectionId = collection.getId();
	}

	@Override
	protected void doWork() throws Throwable
	{
		// A shell (a collection known only from a link) has no pages yet: its refresh brings the
		// first page and the link to the next one.
		if (_collection.isShell())
		{
			EntityRefreshOperation refresh = _collection.refresh();
			refresh.waitForCompletion();
			// Any end state other than COMPLETED rethrows the refresh's throwable.
			if (refresh.getState() != OperationState.COMPLETED)
				throw refresh.getThrowable();
		}
		// The leading chunk is fetched again after each load, so the loop always tests the chunk
		// the collection reports now.
		ISignalingPagedChunk currentChunk = _collection.getLeadingChunk();
		while (!currentChunk.isComplete())
		{
			// Interruption is checked once per page, before the next request.
			checkForInterruption();
			// Logs progress such as 20/57 before each fetch.
			DpsLog.v(DpsLogCategory.PINNING, "Chunk size %d/%d. Fetching the next page of collection %s",
					currentChunk.currentSize(), currentChunk.totalSize(), _collectionId);
			CollectionLoadMoreElementsOperation op = _collection.loadMoreElements(currentChunk,
					ISignalingPagedChunk.LoadMoreOption.NEXT);
			op.waitForCompletion();
			// Only FAILED counts as an error; when no throwable is recorded, a generic exception
			// naming the collection is thrown instead.
			if (op.getState() == OperationState.FAILED)
			{
				Throwable throwable = op.getThrowable();
				if (throwable == null)
					throw new Exception("Failed to fetch the next page of collection " + _collectionId);
				else
					throw throwable;
			}
			currentChunk = _collection.getLeadingChunk();
		}
		DpsLog.v(DpsLogCategory.PINNING, "Chunk size %d/%d. Finished fetching pages for collection %s",
				currentChunk.currentSize(), currentChunk.totalSize(), _collectionId);
	}

	@Override
	public String getThreadDescription()
	{
		return _collectionId;
	}
}
