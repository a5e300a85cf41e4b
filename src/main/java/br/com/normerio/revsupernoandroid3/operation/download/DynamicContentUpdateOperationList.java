/*
 * Builds the ordered list of refresh steps for one DynamicContent. Any content gets a metadata
 * refresh, and an Article also gets a collection entitlement refresh, a product id refresh and an
 * article entitlement refresh. Each step is an OperationListItem whose needsToPerformOperation
 * asks the injected ArticleViewUtils whether the step is due, and whose submitOperation starts the
 * refresh on the content or on the collection. OperationList takes these items from getItems.
 * Every check dereferences _articleViewUtils, so injection must happen before any item is checked.
 */
package br.com.normerio.revsupernoandroid3.operation.download;

import br.com.normerio.revsupernoandroid3.collectionview.controller.ArticleViewUtils;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.DynamicContent;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationList;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;

import java.io.FileNotFoundException;

import javax.inject.Inject;

public class DynamicContentUpdateOperationList extends OperationList {
    private final Collection _collection;
    private final DynamicContent _dynamicContent;

    /**
     * Set by DynamicContentUpdateOperationList$$InjectAdapter after construction, not by the
     * constructor, so it is null until injection runs.
     */
    @Inject ArticleViewUtils _articleViewUtils;

    public DynamicContentUpdateOperationList(DynamicContent dynamicContent, Collection collection) {
        _collection = collection;
        _dynamicContent = dynamicContent;
    }

    @Override
    protected OperationListItem[] getItems() {
        // Refreshes the content's own metadata; this step applies to every content type, so it is
        // built before the Article check.
        OperationListItem updateDeliveryOperation = new OperationListItem() {

            @Override
            public boolean needsToPerformOperation() {
                return _articleViewUtils.needsRefresh(_dynamicContent);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Updating article metadata for %s", _dynamicContent.getId());
                return _dynamicContent.refresh();
            }
        };

        // Non-Article content gets only the metadata step, and the Article casts in the later
        // items rely on this early return.
        if (!(_dynamicContent instanceof Article)) {
            return new OperationListItem[] { updateDeliveryOperation };
        }

        OperationListItem updateCollectionEntitlements = new OperationListItem() {

            @Override
            public boolean needsToPerformOperation() {
                // Unlike the two later steps, this decision also looks at the specific article,
                // not just at whether the collection needs a refresh.
                return _articleViewUtils.needsSynchronousEntitlementRefresh(_collection, (Article) _dynamicContent);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Synchronously updating collection entitlements for %s", _collection.getId());

                return _collection.refreshEntitlements();
            }
        };

        // Of the four items this is the only one that overrides isFailureTerminal, returning false
        // so a failure of this step is reported as not terminal.
        OperationListItem updateArticleProductIds = new OperationListItem() {
            @Override
            public boolean isFailureTerminal() {
                return false;
            }

            @Override
            public boolean needsToPerformOperation() {
                // Due only when both the collection and this content need an entitlement refresh;
                // updateArticleEntitlements uses the same test, so these two steps are due
                // together or not at all.
                return _articleViewUtils.needsEntitlementRefresh(_collection)
                        && _articleViewUtils.needsEntitlementRefresh(_dynamicContent);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Synchronously updating article product ids for %s", _dynamicContent.getId());

                return ((Article) _dynamicContent).refreshProductIds();
            }
        };

        OperationListItem updateArticleEntitlements = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                return _articleViewUtils.needsEntitlementRefresh(_collection)
                        && _articleViewUtils.needsEntitlementRefresh(_dynamicContent);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Synchronously updating article entitlements for %s", _dynamicContent.getId());

                return _dynamicContent.refreshEntitlements();
            }
        };

        // Array order is the order the steps are handed to OperationList, with the metadata
        // refresh first and the article entitlement refresh last.
        return new OperationListItem[] {
            updateDeliveryOperation,
            updateCollectionEntitlements,
            updateArticleProductIds,
            updateArticleEntitlements
        };
    }

    @Override
    public String getThreadDescription() {
        // The content id labels the thread that runs this list, matching the id used in the log
        // lines above.
        return _dynamicContent.getId();
    }
}
