package br.com.normerio.revsupernoandroid3.utils.concurrent;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binding<InjectClass>} implementation which satisfies JIT bindings and provides injectable instances of
 * {@link NetworkExecutor}.
 */
@SuppressWarnings("rawtypes")
public final class NetworkExecutor$$InjectAdapter extends Binding<NetworkExecutor> implements Provider<NetworkExecutor> {

    /**
     * Keys the binding by class name and members key; true makes it a singleton, consistent with
     * the class annotation.
     */
    public NetworkExecutor$$InjectAdapter() {
        super("br.com.normerio.revsupernoandroid3.utils.concurrent.NetworkExecutor", "members/br.com.normerio.revsupernoandroid3.utils.concurrent.NetworkExecutor",
                true, NetworkExecutor.class);
    }

    @Override
    public NetworkExecutor get() {
        // Built with the plain constructor; nothing else needs to be injected.
        NetworkExecutor result = new NetworkExecutor();

        return result;
    }
}
