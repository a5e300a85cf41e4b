/*
 * Builds the ordered steps that pin one filtered collection. The steps are: clear pin flags on
 * other pinned versions of the same entity, mark the collection pin-in-progress, load all its
 * paged chunks, download its elements, mark it pinned, then unpin those other versions. Each
 * step's needsToPerformOperation reads the pin state when it is called, so the state left by an
 * earlier step decides whether later ones apply, and a rerun can skip finished work. Prior
 * versions are queried once and cached, so the clear and unpin groups cover the same versions.
 */
package br.com.normerio.revsupernoandroid3.operation.pinning;

import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinUtils;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationFactory;
import br.com.normerio.revsupernoandroid3.operation.OperationList;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revsupernoandroid3.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class PinCollectionOperationList extends OperationList
{
	@Inject
	OperationFactory _operationFactory;
	@Inject
	PinUtils _pinUtils;
	@Inject
	PinManager _pinManager;
	@Inject
	DatabaseUtils _databaseUtils;

	private final CollectionElement _collectionElement;
	private final FilteredCollection _collection;
	private final boolean _isSilent;
	/**
	 * Filled lazily by priorPinnedVersions and then reused; null means the database has not been
	 * queried yet.
	 */
	private List<FilteredCollection> _priorPinnedVersions;

	public PinCollectionOperationList(CollectionElement collectionElement, FilteredCollection collection, boolean isSilent)
	{
		_collectionElement = collectionElement;
		_collection = collection;
		_isSilent = isSilent;
	}

	public Collection getCollection()
	{
		return _collection;
	}

	private List<FilteredCollection> priorPinnedVersions()
	{
		// Only the first call queries the database; later calls return the cached list even if pin
		// states have changed since.
		if (_priorPinnedVersions == null)
		{// other versions of _collection that have a pin state set
			_priorPinnedVersions = _databaseUtils.getOtherVersionFilteredCollections(_collection.getEntityId(), _collection.getId());
			// The iterator's remove drops entries during the walk without a
			// ConcurrentModificationException.
			Iterator<FilteredCollection> versionsIter = _priorPinnedVersions.iterator();
			while (versionsIter.hasNext())
			{
				FilteredCollection version = versionsIter.next();
				if (version.isPinStateSet(FilteredCollection.PinState.NONE))
					versionsIter.remove();
			}
		}
		return _priorPinnedVersions;
	}

	private List<OperationListItem> clearPinFlagsOnPriorVersions()
	{
		List<OperationListItem> ops = new ArrayList<OperationListItem>();
		for (final FilteredCollection priorVersion : priorPinnedVersions())
			ops.add(new OperationListItem()
			{
				@Override
				public boolean needsToPerformOperation()
				{
					// Every cached prior version gets its clear step, whatever its current state.
					return true;
				}

				@Override
				public Operation<OperationProgress> submitOperation() throws Exception
				{
					Operation op = priorVersion.getOrCreateClearPinFlagsOperation();
					op.resume();
					return op;
				}

				// Failures are swallowed, so a version whose flags cannot be cleared never reaches
				// the pinned-with-error handling.
				@Override
				public void onFailure(Operation op) throws Exception
				{
				}
			});
		return ops;
	}

	private List<OperationListItem> unpinPriorVersions()
	{
		List<OperationListItem> ops = new ArrayList<OperationListItem>();
		for (final FilteredCollection priorVersion : priorPinnedVersions())
			ops.add(new OperationListItem()
			{
				@Override
				public boolean needsToPerformOperation()
				{
					// The state is read when this method is called, not when the list is built.
					return !priorVersion.isPinStateSet(FilteredCollection.PinState.NONE);
				}

				@Override
				public Operation<OperationProgress> submitOperation() throws Exception
				{
					// The unpin operation comes from the pin manager and is returned without a
					// start or resume call here.
					return _pinManager.unpinCollection(priorVersion);
				}

				@Override
				public void onFailure(Operation op) throws Exception
				{
				}
			});
		return ops;
	}

	@Override
	protected OperationListItem[] getItems()
	{
		// 1. Set state flag PIN_IN_PROGRESS or PIN_IN_PROGRESS_SILENT to the collection
		OperationListItem setPinInProgress = new OperationListItem()
		{
			@Override
			public boolean needsToPerformOperation()
			{
				// Applies only from NONE or PINNED_WITH_ERROR, so a collection already in progress
				// or pinned keeps its current state.
				return _collection.isPinStateSet(FilteredCollection.PinState.NONE)
						|| _collection.isPinStateSet(FilteredCollection.PinState.PINNED_WITH_ERROR);
			}

			@Override
			public Operation<OperationProgress> submitOperation() throws Exception
			{
				// _isSilent picks between the silent and the normal in-progress state.
				Operation op = _collection.getOrCreateSetPinInProgressOperation(_isSilent);
				op.resume();
				return op;
			}
		};
		// 2. Download all pages of current collection
		// 2.1. Load all paged chunks of the collection
		OperationListItem downloadCollectionPagedChunks = new OperationListItem()
		{
			@Override
			public boolean needsToPerformOperation()
			{
				// The three later steps all gate on one of the two in-progress states. If the
				// collection is already PINNED, none of them applies.
				return _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS)
						|| _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS_SILENT);
			}

			@Override
			public Operation<OperationProgress> submitOperation() throws Exception
			{
				Operation op = _collection.getOrCreatePinPagedChunksOperation();
				op.resume();
				return op;
			}

			@Override
			public void onFailure(Operation op) throws Exception
			{
				// Delegates to the outer onFailure, which may mark the collection as pinned with
				// error.
				PinCollectionOperationList.this.onFailure(op);
			}
		};
		// 2.2. Download all the elements of this collection
		OperationListItem downloadCollectionElements = new OperationListItem()
		{
			@Override
			public boolean needsToPerformOperation()
			{
				return _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS)
						|| _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS_SILENT);
			}

			@Override
			public Operation<OperationProgress> submitOperation() throws Exception
			{
				Operation op = _operationFactory.createCollectionElementsDownloadOperationBucket(_collectionElement,
						_collection);
				// Unlike the state steps, this operation is freshly created by the factory and
				// started, not fetched from the collection and resumed.
				op.start();
				return op;
			}

			@Override
			public void onFailure(Operation op) throws Exception
			{
				PinCollectionOperationList.this.onFailure(op);
			}
		};
		// 3. Set state flag PINNED to the collection
		OperationListItem setPinned = new OperationListItem()
		{
			@Override
			public boolean needsToPerformOperation()
			{
				return _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS)
						|| _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS_SILENT);
			}

			@Override
			public Operation<OperationProgress> submitOperation() throws Exception
			{
				Operation op = _collection.getOrCreateSetPinnedOperation();
				op.resume();
				return op;
			}
		};

		// 4. Clear pin flags on the prior pinned versions first, and unpin them at the end
		List<OperationListItem> operationListItems = clearPinFlagsOnPriorVersions();
		// Final order: one clear item per prior version, the four steps for this collection, then
		// one unpin item per prior version; with two prior versions that is 2 + 4 + 2 = 8 items.
		operationListItems.add(setPinInProgress);
		operationListItems.add(downloadCollectionPagedChunks);
		operationListItems.add(downloadCollectionElements);
		operationListItems.add(setPinned);
		operationListItems.addAll(unpinPriorVersions());

		return operationListItems.toArray(new OperationList.OperationListItem[operationListItems.size()]);
	}

	private void onFailure(Operation op) throws Exception
	{
		Throwable throwable = op.getThrowable();
		// Only a DistributionException judged not recoverable changes the state; any other
		// throwable, including null, leaves it as is.
		if (throwable instanceof DistributionException
				&& !_pinUtils.isRecoverableException((DistributionException) throwable))
		{
			Operation operation = _collection.getOrCreateSetPinnedWithErrorOperation();
			operation.start();
			// Blocks until the error state is set, so it is in place when the failure handling
			// returns.
			operation.waitForCompletion();
		}
	}

	@Override
	public String getThreadDescription()
	{
		// Uses the collection name as the thread label, where the other pinning operations use the
		// id.
		return _collection.getName();
	}
}
