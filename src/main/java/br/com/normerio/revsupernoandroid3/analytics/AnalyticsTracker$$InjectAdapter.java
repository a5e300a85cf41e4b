/*
 * Builds AnalyticsTracker instances and fills their five injected fields for Dagger's object
 * graph. attach looks up a binding for each dependency by its class-name key, getDependencies
 * reports them all as members-injection dependencies, and get or injectMembers then copies each
 * binding's value into the tracker's field. attach must therefore run before get or injectMembers,
 * because until then every binding field is null.
 */
package br.com.normerio.revsupernoandroid3.analytics;

import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.utils.AlertUtils;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.NetworkUtils;
import br.com.normerio.revsupernoandroid3.utils.PreferencesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AnalyticsTracker$$InjectAdapter extends Binding<AnalyticsTracker> implements MembersInjector<AnalyticsTracker>, Provider<AnalyticsTracker> {
  private Binding<AlertUtils> _alertUtils;
  private Binding<PreferencesService> _preferencesService;
  private Binding<SettingsService> _settingsService;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<DeviceUtils> _deviceUtils;

  public AnalyticsTracker$$InjectAdapter() {
    super("br.com.normerio.revsupernoandroid3.analytics.AnalyticsTracker", "members/br.com.normerio.revsupernoandroid3.analytics.AnalyticsTracker", true, AnalyticsTracker.class);
  }

  @Override public void attach(Linker linker) {
    // Each binding is requested by fully qualified class-name key, with AnalyticsTracker named as
    // the requirer and this adapter's class loader used for lookup.
    _alertUtils = (Binding<AlertUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.AlertUtils", AnalyticsTracker.class, getClass().getClassLoader());
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.PreferencesService", AnalyticsTracker.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revsupernoandroid3.configuration.SettingsService", AnalyticsTracker.class, getClass().getClassLoader());
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.NetworkUtils", AnalyticsTracker.class, getClass().getClassLoader());
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.DeviceUtils", AnalyticsTracker.class, getClass().getClassLoader());
  }

  /**
   * getBindings stays empty because the no-argument constructor needs nothing, so all five
   * bindings are field dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_alertUtils);
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_deviceUtils);
  }

  @Override public AnalyticsTracker get() {
    // Construction and injection are split, so an instance is never returned with its fields
    // unset.
    AnalyticsTracker result = new AnalyticsTracker();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AnalyticsTracker object) {
    object._alertUtils = _alertUtils.get();
    object._preferencesService = _preferencesService.get();
    object._settingsService = _settingsService.get();
    object._networkUtils = _networkUtils.get();
    object._deviceUtils = _deviceUtils.get();
  }
}
