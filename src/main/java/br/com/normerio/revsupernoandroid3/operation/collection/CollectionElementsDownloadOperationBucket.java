/*
 * Builds the list's steps when it runs: one step for each article found in the collection's loaded
 * chunks, then a last step that pins the collection's dynamic banners. OperationList runs these
 * steps in order on this operation's thread. Each article step decides at its own turn whether to
 * download. If it does, it gets an unstarted update-and-download list from the factory.
 */
package br.com.normerio.revsupernoandroid3.operation.collection;

import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationFactory;
import br.com.normerio.revsupernoandroid3.operation.OperationList;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.operation.pinning.PinCollectionDynamicBannersOperationList;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revsupernoandroid3.utils.SharedResourceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Downloads the elements of a collection for offline reading: each article in the chunks loaded
 * when the list runs is refreshed and downloaded, one after another, and then the dynamic banners.
 * The first failed download fails the whole bucket with its throwable.
 */
public class CollectionElementsDownloadOperationBucket extends OperationList {

    /**
     * These fields are filled by injection. The item closures read them, so injection must happen
     * before getItems runs.
     */
    @Inject OperationFactory _operationFactory;
    @Inject SharedResourceUtils _sharedResourceUtils;

    private final CollectionElement _collectionElement;
    private final Collection _collection;

    public CollectionElementsDownloadOperationBucket(CollectionElement collectionElement, Collection collection) {
        _collectionElement = collectionElement;
        _collection = collection;
    }

    @Override
    protected OperationListItem[] getItems() {
        List<OperationListItem> items = new ArrayList<OperationListItem>();
        for (ISignalingPagedChunk chunk : _collection.getChunks().getChunks()) {
            for (final CollectionElement collectionElement : chunk.getElementsClone()) {
                ContentElement contentElement = collectionElement.getContentElement();
                // Elements that are not articles get no step.
                if (!(contentElement instanceof Article)) {
                    continue;
                }
                final Article article = (Article) contentElement;
                // The check runs when this step's turn comes, not when the step is built. So if
                // the same article appears twice, the second step sees it installed by the first
                // and is skipped, unless its manifest still needs updating.
                items.add(new OperationListItem() {
                    @Override
                    public boolean needsToPerformOperation() {
                        // An article whose manifest.json is already in its root is left as it is.
                        return !article.isInstalled() || _sharedResourceUtils.shouldUpdateManifestJson(article);
                    }

                    @Override
                    public Operation<OperationProgress> submitOperation() throws Exception {
                        // The false flag marks this as a bulk download rather than a user request.
                        // The factory does not start the returned list, so OperationList resumes
                        // it.
                        return _operationFactory.createDynamicContentUpdateAndDownloadOperationList(_collection,
                                collectionElement, article, false);
                    }
                });
            }
        }
        // The banner step always comes after every article step. Article steps keep the default
        // terminal failure, so a failed article download stops the list before the banners are
        // pinned.
        items.add(new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                return true;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
                return new PinCollectionDynamicBannersOperationList(_collection);
            }
        });
        // A collection with no articles gives an array holding only the banner step.
        return items.toArray(new OperationListItem[items.size()]);
    }

    @Override
    public String getThreadDescription() {
        return _collection.getId();
    }
}
