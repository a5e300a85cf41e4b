package br.com.normerio.revsupernoandroid3.operation;

import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.DynamicContent;
import br.com.normerio.revsupernoandroid3.model.SharedResource;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.operation.collection.CollectionElementsDownloadOperationBucket;
import br.com.normerio.revsupernoandroid3.operation.download.DynamicContentUpdateAndDownloadOperationList;
import br.com.normerio.revsupernoandroid3.operation.update.SharedResourceUpdateCheckOperation;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Builds operations for code that would otherwise need to know their constructors. Every
 * operation returned is new and not yet started.
 */
@Singleton
public class OperationFactory {

    @Inject
    public OperationFactory() {
    }

    public SharedResourceUpdateCheckOperation createSharedResourceUpdateCheckOperation(UnversionedReference<SharedResource> reference,
                                                                                      Collection parentCollection) {
        return new SharedResourceUpdateCheckOperation(reference, parentCollection);
    }

    /**
     * Downloads every element of the collection for offline reading.
     */
    public Operation<OperationProgress> createCollectionElementsDownloadOperationBucket(CollectionElement collectionElement,
                                                                                        Collection collection) {
        return new CollectionElementsDownloadOperationBucket(collectionElement, collection);
    }

    /**
     * Updates a dynamic content's metadata and downloads its files.
     */
    public Operation<OperationProgress> createDynamicContentUpdateAndDownloadOperationList(Collection collection,
                                                                                           CollectionElement collectionElement,
                                                                                           DynamicContent dynamicContent,
                                                                                           boolean isUserInitiated) {
        // Whether the user asked for it changes nothing in how the content is fetched.
        return new DynamicContentUpdateAndDownloadOperationList(collection, dynamicContent);
    }
}
