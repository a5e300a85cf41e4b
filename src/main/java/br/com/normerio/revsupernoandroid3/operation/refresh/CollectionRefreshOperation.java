/*
 * Refreshes a collection through the inherited fetch-and-persist flow, adding a step that hands
 * the freshly parsed descriptor and the collection being refreshed to the injected dependency
 * helper.
 */
package br.com.normerio.revsupernoandroid3.operation.refresh;

import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.operation.helpers.CollectionDependencyHelper;

import javax.inject.Inject;

public class CollectionRefreshOperation extends EntityRefreshOperation {

    @Inject CollectionDependencyHelper _helper;

    private final Collection _collection;

    public CollectionRefreshOperation(Collection collection) {
        super(collection);
        _collection = collection;
    }

    @Override
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
        CollectionDescriptor cd = (CollectionDescriptor)newDesc;
        // Visibility is updated only when the response carries no visibility map, whether the
        // response object or its map is the null one.
        boolean updateVisibility = cd.contentVisibilityResponse == null || cd.contentVisibilityResponse.contentVisibilityMap == null;
        _helper.updateDependencies((CollectionDescriptor)newDesc, _collection, false, updateVisibility);
    }

}
