/*
 * Supplies members injection for EntityRefreshOperation, filling its seven injected service fields
 * and then delegating to the members binding of Operation. attach resolves one binding per field
 * by its type key. getDependencies lists all of them so the linker can resolve them first.
 * injectMembers copies the current instance of each into the target. The three methods share the
 * binding fields, so attach has to run before the others, and subclass adapters reach this one
 * through their own supertype binding.
 */
package br.com.normerio.revsupernoandroid3.operation.refresh;

import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revsupernoandroid3.logging.LoggingService;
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
 * A binder for {@link br.com.normerio.revsupernoandroid3.operation.refresh.EntityRefreshOperation}.
 */
public final class EntityRefreshOperation$$InjectAdapter extends Binding<EntityRefreshOperation> implements MembersInjector<EntityRefreshOperation> {
  /**
   * Each binding field mirrors one injected field of the target and stays null until attach runs.
   */
  private Binding<HttpUtils> _httpUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<EntityFactory> _entityFactory;
  private Binding<LoggingService> _loggingService;
  private Binding<VersionedEntityMimeTypes> _versionedMimeTypes;
  private Binding<EntitlementHelper> _entitlementHelper;
  private Binding<EntityDeliveryServiceParser> _entityParser;
  /**
   * Members binding for Operation, used only to continue injection into inherited fields once this
   * class's own fields are set.
   */
  private Binding<Operation> supertype;

  public EntityRefreshOperation$$InjectAdapter() {
    // A null provide key leaves members injection only, and the false argument marks the binding
    // as not a singleton.
    super(null, "members/br.com.normerio.revsupernoandroid3.operation.refresh.EntityRefreshOperation", false, EntityRefreshOperation.class);
  }

  @Override
  public void attach(Linker linker) {
    _httpUtils = (Binding<HttpUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.HttpUtils", EntityRefreshOperation.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revsupernoandroid3.configuration.SettingsService", EntityRefreshOperation.class, getClass().getClassLoader());
    _entityFactory = (Binding<EntityFactory>) linker.requestBinding("br.com.normerio.revsupernoandroid3.model.factory.EntityFactory", EntityRefreshOperation.class, getClass().getClassLoader());
    _loggingService = (Binding<LoggingService>) linker.requestBinding("br.com.normerio.revsupernoandroid3.logging.LoggingService", EntityRefreshOperation.class, getClass().getClassLoader());
    _versionedMimeTypes = (Binding<VersionedEntityMimeTypes>) linker.requestBinding("br.com.normerio.revsupernoandroid3.operation.VersionedEntityMimeTypes", EntityRefreshOperation.class, getClass().getClassLoader());
    _entitlementHelper = (Binding<EntitlementHelper>) linker.requestBinding("br.com.normerio.revsupernoandroid3.entitlement.EntitlementHelper", EntityRefreshOperation.class, getClass().getClassLoader());
    _entityParser = (Binding<EntityDeliveryServiceParser>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser", EntityRefreshOperation.class, getClass().getClassLoader());
    // Unlike the field lookups, the supertype is requested by its members key with extra flags, so
    // the linker accepts a parent type with no injected fields of its own.
    supertype = (Binding<Operation>) linker.requestBinding("members/br.com.normerio.revsupernoandroid3.operation.Operation", EntityRefreshOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members-injection set is filled, and nothing is added to the set of provision
    // dependencies.
    injectMembersBindings.add(_httpUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_entityFactory);
    injectMembersBindings.add(_loggingService);
    injectMembersBindings.add(_versionedMimeTypes);
    injectMembersBindings.add(_entitlementHelper);
    injectMembersBindings.add(_entityParser);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(EntityRefreshOperation object) {
    object._httpUtils = _httpUtils.get();
    object._settingsService = _settingsService.get();
    object._entityFactory = _entityFactory.get();
    object._loggingService = _loggingService.get();
    object._versionedMimeTypes = _versionedMimeTypes.get();
    object._entitlementHelper = _entitlementHelper.get();
    object._entityParser = _entityParser.get();
    // Own fields are set first and the supertype last, so the whole chain from
    // EntityRefreshOperation up to Operation ends up injected.
    supertype.injectMembers(object);
  }

}
