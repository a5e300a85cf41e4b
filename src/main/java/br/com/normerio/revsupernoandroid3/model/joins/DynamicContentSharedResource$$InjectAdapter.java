/*
 * Fills the three injected fields of DynamicContentSharedResource for Dagger. attach looks up a
 * binding for each field type through the Linker, getDependencies reports those bindings as
 * members-injection dependencies, and injectMembers copies each binding's value into the object.
 * attach must run before the other two methods, or the binding fields are still null.
 */
package br.com.normerio.revsupernoandroid3.model.joins;

import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.utils.SharedResourceUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DynamicContentSharedResource$$InjectAdapter extends Binding<DynamicContentSharedResource> implements MembersInjector<DynamicContentSharedResource> {
    private Binding<BackgroundExecutor> _executor;
    private Binding<SharedResourceUtils> _sharedResourceUtils;
    private Binding<SignalFactory> _signalFactory;

    public DynamicContentSharedResource$$InjectAdapter() {
        // No provider key is passed, so this binding serves only members injection and never
        // constructs the class itself; the false flag marks it as not a singleton.
        super(null, "members/br.com.normerio.revsupernoandroid3.model.joins.DynamicContentSharedResource", false, DynamicContentSharedResource.class);
    }

    @Override
    public void attach(Linker linker) {
        this._signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revsupernoandroid3.signal.SignalFactory", DynamicContentSharedResource.class, getClass().getClassLoader());
        this._executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor", DynamicContentSharedResource.class, getClass().getClassLoader());
        this._sharedResourceUtils = (Binding<SharedResourceUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.SharedResourceUtils", DynamicContentSharedResource.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // These go into the members-injection set rather than the get set, because they feed
        // fields rather than a constructor.
        injectMembersBindings.add(this._signalFactory);
        injectMembersBindings.add(this._executor);
        injectMembersBindings.add(this._sharedResourceUtils);
    }

    @Override
    public void injectMembers(DynamicContentSharedResource object) {
        // Each get() is called on every injection, so the object receives whatever instance its
        // binding provides at that moment.
        object._signalFactory = this._signalFactory.get();
        object._executor = this._executor.get();
        object._sharedResourceUtils = this._sharedResourceUtils.get();
    }
}
