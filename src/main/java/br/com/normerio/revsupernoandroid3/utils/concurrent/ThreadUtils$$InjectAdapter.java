package br.com.normerio.revsupernoandroid3.utils.concurrent;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binding<InjectClass>} implementation which satisfies JIT bindings and provides injectable instances of
 * {@link ThreadUtils}.
 */
@SuppressWarnings("rawtypes")
public final class ThreadUtils$$InjectAdapter extends Binding<ThreadUtils> implements Provider<ThreadUtils> {

    /**
     * Keys the binding by class name and members key; true keeps a single instance, matching its
     * annotation.
     */
    public ThreadUtils$$InjectAdapter() {
        super("br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils", "members/br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils", true, ThreadUtils.class);
    }

    @Override
    public ThreadUtils get() {
        // Plain constructor; the class has no injected fields or parameters.
        ThreadUtils result = new ThreadUtils();

        return result;
    }
}
