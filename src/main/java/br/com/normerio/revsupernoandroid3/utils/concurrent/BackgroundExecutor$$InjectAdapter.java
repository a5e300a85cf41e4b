/*
 * Dagger binding that supplies BackgroundExecutor instances through get(). The constructor passes
 * the provide key, the members key, a true flag that Dagger reads as singleton scope, and the
 * class that requires the binding.
 */
package br.com.normerio.revsupernoandroid3.utils.concurrent;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binding<InjectClass>} implementation which satisfies JIT bindings and provides injectable instances of
 * {@link BackgroundExecutor}.
 */
@SuppressWarnings("rawtypes")
public final class BackgroundExecutor$$InjectAdapter extends Binding<BackgroundExecutor> implements Provider<BackgroundExecutor> {

    public BackgroundExecutor$$InjectAdapter() {
        super("br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor", "members/br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor",
                true, BackgroundExecutor.class);
    }

    @Override
    public BackgroundExecutor get() {
        // Uses the no-argument constructor, so each instance builds its own cached thread pool.
        BackgroundExecutor result = new BackgroundExecutor();

        return result;
    }
}
