package br.com.normerio.revsupernoandroid3.utils.factories;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binding<InjectClass>} implementation which satisfies JIT bindings and provides injectable instances of
 * {@link StreamFactory}.
 */
@SuppressWarnings("rawtypes")
public final class StreamFactory$$InjectAdapter extends Binding<StreamFactory> implements Provider<StreamFactory> {

    /**
     * Keys the binding by class name and members key; true makes it singleton, consistent with the
     * class annotation.
     */
    public StreamFactory$$InjectAdapter() {
        super("br.com.normerio.revsupernoandroid3.utils.factories.StreamFactory", "members/br.com.normerio.revsupernoandroid3.utils.factories.StreamFactory", true,
                StreamFactory.class);
    }

    @Override
    public StreamFactory get() {
        // Built directly with the plain constructor, since nothing needs injecting.
        StreamFactory result = new StreamFactory();

        return result;
    }
}
