/*
 * Lets Dagger's linker build and fill an UpgradeHelper with its seven collaborators. attach looks
 * up each one by its fully qualified class-name key, using UpgradeHelper.class as the requester
 * and this adapter's class loader. getDependencies reports all seven as member-injection
 * dependencies so the graph can link and validate them. get constructs with the no-argument
 * constructor and then calls injectMembers, which assigns each field from its binding. attach must
 * run before get or injectMembers, because the binding fields stay null until then.
 */
package br.com.normerio.revsupernoandroid3.persistence;

import br.com.normerio.revsupernoandroid3.analytics.AnalyticsAppEvents;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;
import br.com.normerio.revsupernoandroid3.utils.FileUtils;
import br.com.normerio.revsupernoandroid3.utils.SharedPreferencesFactory;
import br.com.normerio.revsupernoandroid3.utils.StorageUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code br.com.normerio.revsupernoandroid3.persistence.UpgradeHelper}'s members.
 */
public final class UpgradeHelper$$InjectAdapter extends Binding<UpgradeHelper> implements MembersInjector<UpgradeHelper>, Provider<UpgradeHelper> {
  private Binding<SharedPreferencesFactory> _sharedPreferencesFactory;
  private Binding<EntitlementService> _entitlementService;
  private Binding<FileUtils> _fileUtils;
  private Binding<BackgroundExecutor> _backgroundExecutor;
  private Binding<StorageUtils> _storageUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<AnalyticsAppEvents> _appEvents;

  public UpgradeHelper$$InjectAdapter() {
    // true marks the binding as a singleton, and the members key lets an existing instance be
    // filled through injectMembers.
    super("br.com.normerio.revsupernoandroid3.persistence.UpgradeHelper", "members/br.com.normerio.revsupernoandroid3.persistence.UpgradeHelper", true, UpgradeHelper.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    this._sharedPreferencesFactory = (Binding<SharedPreferencesFactory>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.SharedPreferencesFactory",
        UpgradeHelper.class, getClass().getClassLoader());
    this._entitlementService = (Binding<EntitlementService>) linker.requestBinding("br.com.normerio.revsupernoandroid3.entitlement.EntitlementService", UpgradeHelper.class,
        getClass().getClassLoader());
    this._fileUtils = (Binding<FileUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.FileUtils", UpgradeHelper.class, getClass().getClassLoader());
    this._backgroundExecutor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor",
        UpgradeHelper.class, getClass().getClassLoader());
    this._storageUtils = (Binding<StorageUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.StorageUtils", UpgradeHelper.class, getClass().getClassLoader());
    this._settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revsupernoandroid3.configuration.SettingsService", UpgradeHelper.class,
        getClass().getClassLoader());
    this._appEvents = (Binding<AnalyticsAppEvents>) linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.AnalyticsAppEvents", UpgradeHelper.class, getClass()
        .getClassLoader());
  }

  /**
   * The first set stays empty because construction takes no parameters and every dependency is a
   * field.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_sharedPreferencesFactory);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_backgroundExecutor);
    injectMembersBindings.add(_storageUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_appEvents);
  }

  /**
   * Fields are assigned only after construction, so the UpgradeHelper constructor cannot use any
   * of these collaborators.
   */
  @Override public UpgradeHelper get() {
    UpgradeHelper result = new UpgradeHelper();
    injectMembers(result);
    return result;
  }

  /**
   * Each get call goes to that type's own binding, so whether a field receives a shared or a new
   * instance depends on how that type is bound.
   */
  @Override public void injectMembers(UpgradeHelper object) {
    object._sharedPreferencesFactory = _sharedPreferencesFactory.get();
    object._entitlementService = _entitlementService.get();
    object._fileUtils = _fileUtils.get();
    object._backgroundExecutor = _backgroundExecutor.get();
    object._storageUtils = _storageUtils.get();
    object._settingsService = _settingsService.get();
    object._appEvents = _appEvents.get();
  }

}
