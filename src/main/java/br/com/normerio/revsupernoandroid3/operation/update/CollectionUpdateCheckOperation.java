package br.com.normerio.revsupernoandroid3.operation.update;

import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.operation.helpers.CollectionDependencyHelper;

import javax.inject.Inject;

/**
 * Fetches the elements, layout and content visibility of a new collection version as the
 * collection refresh does, so the version is stored complete when it becomes the latest.
 */
public class CollectionUpdateCheckOperation extends EntityUpdateCheckOperation<Collection> {

    @Inject CollectionDependencyHelper _helper;

    private final UnversionedReference<Collection> _collection;

    public CollectionUpdateCheckOperation(UnversionedReference<Collection> entity) {
        super(entity);
        _collection = entity;
    }

    @Override
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
        CollectionDescriptor desc = (CollectionDescriptor) newDesc;
        // As in CollectionRefreshOperation, visibility is checked unless the response carries a map.
        boolean updateVisibility = desc.contentVisibilityResponse == null || desc.contentVisibilityResponse.contentVisibilityMap == null;
        _helper.updateDependencies(desc, _collection.getCurrent(), false, updateVisibility);
    }
}
