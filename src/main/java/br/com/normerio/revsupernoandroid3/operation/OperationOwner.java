package br.com.normerio.revsupernoandroid3.operation;

import br.com.normerio.revsupernoandroid3.utils.ModificationKey;

/**
 * An object whose state is changed by operations. While a state-changing operation is registered
 * with it, only that operation's key may modify it; the owner forgets the operation when it ends.
 */
public interface OperationOwner {

    Operation<?> getCurrentStateChangingOperation();

    void registerOperation(Operation<?> operation);

    void operationComplete(Operation<?> operation);

    boolean validateKey(ModificationKey key);
}
