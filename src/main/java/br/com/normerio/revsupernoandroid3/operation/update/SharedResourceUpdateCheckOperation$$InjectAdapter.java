/*
 * Dagger members injector for SharedResourceUpdateCheckOperation. attach resolves bindings for the
 * settings service, the entitlement helper and the Operation base class's members. injectMembers
 * fills the operation's two fields and then hands the object to the base class injector, so attach
 * must run before any injection.
 */
package br.com.normerio.revsupernoandroid3.operation.update;

import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revsupernoandroid3.operation.Operation;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Binding&lt;SharedResourceUpdateCheckOperation&gt; implementation which uses javac and/or annotation
 * processor-generated code to inject members of classes with @Inject-annotated
 * members or constructors.
 *
 * This binding is used for members injection only. Do not construct or inject
 * it directly.
 */
public final class SharedResourceUpdateCheckOperation$$InjectAdapter extends Binding<SharedResourceUpdateCheckOperation> implements MembersInjector<SharedResourceUpdateCheckOperation> {
    private Binding<SettingsService> _settingsService;
    private Binding<EntitlementHelper> _entitlementHelper;
    private Binding<Operation> supertype;

    public SharedResourceUpdateCheckOperation$$InjectAdapter() {
        // The null provide key makes this binding usable only for members injection, under the
        // "members/..." key, and not as a singleton.
        super(null, "members/br.com.normerio.revsupernoandroid3.operation.update.SharedResourceUpdateCheckOperation", false, SharedResourceUpdateCheckOperation.class);
    }

    @Override
    public void attach(Linker linker) {
        // The raw linker bindings are cast to the field types. The keys must name the same classes
        // as the fields.
        _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revsupernoandroid3.configuration.SettingsService", SharedResourceUpdateCheckOperation.class, getClass().getClassLoader());
        _entitlementHelper = (Binding<EntitlementHelper>) linker.requestBinding("br.com.normerio.revsupernoandroid3.entitlement.EntitlementHelper", SharedResourceUpdateCheckOperation.class, getClass().getClassLoader());
        // Requested with the same two trailing options as in the other update-check injector, so
        // Operation is not required to declare injectable members.
        supertype = (Binding<Operation>) linker.requestBinding(
                "members/br.com.normerio.revsupernoandroid3.operation.Operation", SharedResourceUpdateCheckOperation.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three bindings go into the members-injection set, so the graph links and checks them
        // before injection.
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(_entitlementHelper);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(SharedResourceUpdateCheckOperation object) {
        // The subclass fields are set before the base class injector runs on the same object.
        object._settingsService = _settingsService.get();
        object._entitlementHelper = _entitlementHelper.get();
        supertype.injectMembers(object);
    }
}
