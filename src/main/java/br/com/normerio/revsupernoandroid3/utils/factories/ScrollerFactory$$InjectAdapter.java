package br.com.normerio.revsupernoandroid3.utils.factories;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binding<InjectClass>} implementation which satisfies JIT bindings and provides injectable instances of
 * {@link ScrollerFactory}.
 */
@SuppressWarnings("rawtypes")
public final class ScrollerFactory$$InjectAdapter extends Binding<ScrollerFactory> implements Provider<ScrollerFactory> {

    /**
     * Keys the binding by class name and members key; true makes it singleton, as the class
     * annotation declares.
     */
    public ScrollerFactory$$InjectAdapter() {
        super("br.com.normerio.revsupernoandroid3.utils.factories.ScrollerFactory", "members/br.com.normerio.revsupernoandroid3.utils.factories.ScrollerFactory",
                true, ScrollerFactory.class);
    }

    @Override
    public ScrollerFactory get() {
        // Built with the no-argument constructor; nothing else needs injecting.
        ScrollerFactory result = new ScrollerFactory();

        return result;
    }
}
