/*
 * For one loaded collection, builds a list of items that each bring a dynamic banner up to date.
 * getItems walks every chunk the collection currently holds. For each element whose content is a
 * DynamicBanner, it adds an item that checks whether the banner, its manifest or any of its shared
 * resources still needs work, and if so starts an update-and-download operation from the injected
 * factory. Only chunks already loaded are scanned; no further pages are fetched here. Both
 * injected fields are read inside the items, so injection must have happened before they are used.
 */
package br.com.normerio.revsupernoandroid3.operation.pinning;

import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.DynamicBanner;
import br.com.normerio.revsupernoandroid3.model.SharedResource;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationFactory;
import br.com.normerio.revsupernoandroid3.operation.OperationList;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revsupernoandroid3.utils.SharedResourceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PinCollectionDynamicBannersOperationList extends OperationList
{
	@Inject
	OperationFactory _operationFactory;
	@Inject
	SharedResourceUtils _sharedResourceUtils;

	private final Collection _collection;

	public PinCollectionDynamicBannersOperationList(Collection collection)
	{
		_collection = collection;
	}

	@Override
	protected OperationListItem[] getItems()
	{
		List<OperationListItem> operationListItems = new ArrayList<>();
		// The chunk list is read once per call, so chunks the collection loads later are not seen
		// until getItems runs again.
		List<ISignalingPagedChunk> signalingPagedChunks = _collection.getChunks().getChunks();
		// pin the dynamic banners in the current loaded collection
		for (ISignalingPagedChunk signalingPagedChunk : signalingPagedChunks)
		{
			List<CollectionElement> collectionElements = signalingPagedChunk.getElementsClone();
			for (final CollectionElement collectionElement : collectionElements)
			{
				ContentElement contentElement = collectionElement.getContentElement();
				// Elements of any other content type are skipped, so a collection with no banners
				// yields an empty array.
				if (contentElement instanceof DynamicBanner)
				{
					final DynamicBanner banner = (DynamicBanner) contentElement;
					operationListItems.add(new OperationListItem()
					{
						@Override
						public boolean needsToPerformOperation()
						{
							// A banner that is not installed, or whose manifest should be updated,
							// needs work at once; the shared resources are checked only when both
							// tests pass, so the manifest map is read only for an installed
							// banner.
							if (!banner.isInstalled() || _sharedResourceUtils.shouldUpdateManifestJson(banner))
								return true;
							for (DynamicContentSharedResource dynamicContentSharedResource : banner
									.getManifestJson().sharedResourcesMap
											.values())
							{
								UnversionedReference<SharedResource> sharedResourceResolvable = dynamicContentSharedResource
										.getSharedResource();
								// Each shared resource is resolved to its latest version, and a
								// single uninstalled one is enough to require the operation; an
								// empty resource map falls through to false.
								if (!sharedResourceResolvable.getLatest().isInstalled())
									return true;
							}
							return false;
						}

						@Override
						public Operation<OperationProgress> submitOperation() throws Exception {
							// The operation is created for this collection, element and banner,
							// started here and returned to the caller; the trailing false is
							// passed as is.
							Operation op = _operationFactory
									.createDynamicContentUpdateAndDownloadOperationList(_collection, collectionElement,
											banner, false);
							op.start();
							return op;
						}
					});
				}
			}
		}
		// The array keeps insertion order: chunk order first, then element order within each
		// chunk.
		OperationListItem[] operationListItemsArray = new OperationListItem[operationListItems.size()];
		for (int i = 0; i < operationListItemsArray.length; i++)
			operationListItemsArray[i] = operationListItems.get(i);
		return operationListItemsArray;
	}

	@Override
	public String getThreadDescription()
	{
		// The collection id serves as the thread label.
		return _collection.getId();
	}
}
