/*
 * Holds everything needed to build a SharedResourceUpdateCheckOperation and builds a new one
 * through the OperationFactory each time create is called. The shared resource's entity id is
 * captured once so log lines can name the work without creating it.
 */
package br.com.normerio.revsupernoandroid3.operation.update;

import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.SharedResource;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationCreator;
import br.com.normerio.revsupernoandroid3.operation.OperationFactory;

public class SharedResourceUpdateCheckOperationCreator implements OperationCreator {

    private final UnversionedReference<SharedResource> _reference;
    private final Collection _parentCollection;
    private final String _sharedResourceId;
    private final OperationFactory _operationFactory;

    public SharedResourceUpdateCheckOperationCreator(UnversionedReference<SharedResource> reference,
                                                     Collection parentCollection,
                                                     OperationFactory operationFactory) {
        _reference = reference;
        _parentCollection = parentCollection;
        // The id is read from the reference once, at construction, so the reference must be
        // non-null here. Later changes to the reference do not affect the logged id.
        _sharedResourceId = _reference.getEntityId();
        _operationFactory = operationFactory;
    }

    @Override
    public Operation create() {
        // Each call returns a new operation from the factory, built from the same reference and
        // parent collection.
        return _operationFactory.createSharedResourceUpdateCheckOperation(_reference, _parentCollection);
    }

    @Override
    public String getStringForLogging() {
        // Returns the id captured in the constructor, not a fresh read from the reference.
        return _sharedResourceId;
    }
}
