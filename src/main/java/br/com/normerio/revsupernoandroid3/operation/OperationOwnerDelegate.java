package br.com.normerio.revsupernoandroid3.operation;

import br.com.normerio.revsupernoandroid3.utils.ModificationKey;

/**
 * Does the bookkeeping of an OperationOwner for it: remembers the state-changing operation that
 * currently works on the owner, forgets it when it ends, and checks modification keys. While no
 * state-changing operation is registered any key is accepted; while one is, only its key, or a
 * key the parent owner (if any) accepts.
 */
public class OperationOwnerDelegate implements OperationOwner {

    private final OperationOwner _parent;
    private Operation<?> _currentOperation;

    public OperationOwnerDelegate(OperationOwner parent) {
        _parent = parent;
    }

    @Override
    public synchronized Operation<?> getCurrentStateChangingOperation() {
        return _currentOperation;
    }

    /**
     * Makes a state-changing operation the current one. Operations that do not change state are
     * not tracked.
     */
    @Override
    public void registerOperation(Operation<?> operation) {
        if (operation == null || !operation.isStateChanging()) {
            return;
        }
        synchronized (this) {
            _currentOperation = operation;
        }
        operation.addOwner(this);
    }

    @Override
    public synchronized void operationComplete(Operation<?> operation) {
        if (_currentOperation == operation) {
            _currentOperation = null;
        }
    }

    @Override
    public boolean validateKey(ModificationKey key) {
        Operation<?> current = getCurrentStateChangingOperation();
        if (current == null || current._key == key) {
            return true;
        }
        return _parent != null && _parent.validateKey(key);
    }
}
