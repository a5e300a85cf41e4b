/*
 * Dagger members injector for EntityUpdateCheckOperation. It can only fill fields of an instance
 * built elsewhere, because it offers no way to construct one. attach resolves one binding for each
 * of the six collaborators the operation uses, plus the members binding for the Operation base
 * class. getDependencies reports all seven to the graph. injectMembers then copies instances into
 * the operation and passes the same object on to the base class injector. attach has to run before
 * injectMembers, since the binding fields stay null until it does.
 */
package br.com.normerio.revsupernoandroid3.operation.update;

import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revsupernoandroid3.utils.HttpUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Binding&lt;EntityUpdateCheckOperation&gt; implementation which uses javac and/or annotation
 * processor-generated code to inject members of classes with @Inject-annotated
 * members or constructors.
 *
 * This binding is used for members injection only. Do not construct or inject
 * it directly.
 */
public final class EntityUpdateCheckOperation$$InjectAdapter
        extends Binding<EntityUpdateCheckOperation>
        implements MembersInjector<EntityUpdateCheckOperation> {
    private Binding<HttpUtils> _httpUtils;
    private Binding<SettingsService> _settingsService;
    private Binding<EntityFactory> _entityFactory;
    private Binding<VersionedEntityMimeTypes> _versionedMimeTypes;
    private Binding<EntitlementHelper> _entitlementHelper;
    private Binding<EntityDeliveryServiceParser> _entityParser;
    private Binding<Operation> supertype;

    public EntityUpdateCheckOperation$$InjectAdapter() {
        // The null provide key means the graph never asks this binding for instances, only for
        // members injection under the "members/..." key. The false flag marks it as not a
        // singleton.
        super(null, "members/br.com.normerio.revsupernoandroid3.operation.update.EntityUpdateCheckOperation", false,
                EntityUpdateCheckOperation.class);
    }

    @Override
    public void attach(Linker linker) {
        // The raw Binding<?> from the linker is cast to the field's type. The string key has to
        // name the same class as the field, or get() will hand back an instance of the wrong type
        // at injection time.
        _httpUtils = (Binding<HttpUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.HttpUtils",
                EntityUpdateCheckOperation.class, getClass().getClassLoader());
        _settingsService = (Binding<SettingsService>) linker.requestBinding(
                "br.com.normerio.revsupernoandroid3.configuration.SettingsService", EntityUpdateCheckOperation.class,
                getClass().getClassLoader());
        _entityFactory = (Binding<EntityFactory>) linker.requestBinding(
                "br.com.normerio.revsupernoandroid3.model.factory.EntityFactory", EntityUpdateCheckOperation.class,
                getClass().getClassLoader());
        _versionedMimeTypes = (Binding<VersionedEntityMimeTypes>) linker.requestBinding(
                "br.com.normerio.revsupernoandroid3.operation.VersionedEntityMimeTypes", EntityUpdateCheckOperation.class,
                getClass().getClassLoader());
        _entitlementHelper = (Binding<EntitlementHelper>) linker.requestBinding(
                "br.com.normerio.revsupernoandroid3.entitlement.EntitlementHelper", EntityUpdateCheckOperation.class,
                getClass().getClassLoader());
        _entityParser = (Binding<EntityDeliveryServiceParser>) linker.requestBinding(
                "br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser",
                EntityUpdateCheckOperation.class, getClass().getClassLoader());
        // This requests the base class's members binding, not an instance binding. The two
        // trailing flags are the overload's extra options: injections are not demanded, and the
        // binding is treated as library code. Operation may therefore contribute no fields of its
        // own.
        supertype = (Binding<Operation>) linker.requestBinding(
                "members/br.com.normerio.revsupernoandroid3.operation.Operation", EntityUpdateCheckOperation.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        // Each dependency goes into the members-injection set because this binding only injects
        // fields. The graph can then link and check them before any operation is injected.
        injectMembersBindings.add(_httpUtils);
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(_entityFactory);
        injectMembersBindings.add(_versionedMimeTypes);
        injectMembersBindings.add(_entitlementHelper);
        injectMembersBindings.add(_entityParser);
        // The base class binding is listed as well, so a missing binding in Operation shows up
        // when the graph is checked and not later during injection.
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(EntityUpdateCheckOperation object) {
        // Each get() asks the resolved binding for an instance. Whether that instance is new or
        // shared depends on how the graph binds that type.
        object._httpUtils = _httpUtils.get();
        object._settingsService = _settingsService.get();
        object._entityFactory = _entityFactory.get();
        object._versionedMimeTypes = _versionedMimeTypes.get();
        object._entitlementHelper = _entitlementHelper.get();
        object._entityParser = _entityParser.get();
        // The subclass fields are set first, then the Operation fields. Both end up on the same
        // object before it is used.
        supertype.injectMembers(object);
    }
}
