/*
 * Specializes the entity update check for publications. Before a new publication version is
 * created, it makes sure the top-level collection named in the new descriptor is loaded or up to
 * date whenever that collection differs from the current publication's top-level content.
 */
package br.com.normerio.revsupernoandroid3.operation.update;

import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.Publication;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.PublicationDescriptor;

public class PublicationUpdateCheckOperation extends EntityUpdateCheckOperation {

    /**
     * A typed copy of the reference, needed because the base class keeps its reference private and
     * typed only by T.
     */
    private UnversionedReference<Publication> _publication;

    /**
     * This is the constructor.
     *
     * @param entity The entity to check for update.
     */
    public PublicationUpdateCheckOperation(UnversionedReference<Publication> entity) {
        super(entity);
        _publication = entity;
    }

    @Override
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
        // The cast relies on the descriptor having come from a publication's jsonToDescriptor. Any
        // other descriptor type throws ClassCastException here.
        PublicationDescriptor desc = (PublicationDescriptor) newDesc;

        CollectionDescriptor topLevelContentDescriptor = Publication.getTopLevelContentDescriptor(desc);

        // A publication descriptor without a top-level collection fails the whole update, before
        // any publication entity is created.
        if (topLevelContentDescriptor == null) {
            throw new Exception("No top level collection in the publication descriptor");
        }

        Collection topLevelCollection = _entityFactory.getOrCreateFilteredCollection(topLevelContentDescriptor);

        // The unversioned reference is keyed by the descriptor's entity id and wraps the
        // collection that was just obtained.
        UnversionedReference<Collection> topLevelCollectionReference
                = _entityFactory.getOrCreateUnversionedReference(topLevelContentDescriptor.entityId, topLevelCollection);

        // If the top level collection changed, bring it up to date before the publication
        if (!_publication.getCurrent().getTopLevelContent().getContentElement().getEntityId()
                .equals(topLevelCollection.getEntityId())) {

            // A shell collection has no content yet and is refreshed. A populated one gets an
            // update check. Both calls block until they finish, so the publication is created only
            // after its collection is ready.
            if (topLevelCollectionReference.getCurrent().isShell()) {
                topLevelCollectionReference.getCurrent().refresh().waitForCompletion();
            } else {
                topLevelCollectionReference.checkForUpdate(true, false).waitForCompletion();
            }
        }
    }

}
