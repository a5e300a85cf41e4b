/*
 * Fills the four injected fields of PreflightProjectsAdapter from the Dagger graph. attach
 * resolves bindings for PreferencesService, ThreadUtils, DeviceUtils and EntitlementService,
 * getDependencies registers them as members-injection dependencies, and injectMembers assigns each
 * field from its binding. It offers no get method and no Provider; the adapter is constructed by
 * its own code with an activity and an item list, and injects itself in its constructor.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.PreferencesService;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger dependency adapter for {@link br.com.normerio.revsupernoandroid3.preflightview.PreflightProjectsAdapter}
 */
public final class PreflightProjectsAdapter$$InjectAdapter extends Binding<PreflightProjectsAdapter> implements MembersInjector<PreflightProjectsAdapter> {
  private Binding<PreferencesService> _preferencesService;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<EntitlementService> _entitlementService;

  public PreflightProjectsAdapter$$InjectAdapter() {
    // A null provide key means the graph can only inject members into existing instances, never
    // create one.
    super(null, "members/br.com.normerio.revsupernoandroid3.preflightview.PreflightProjectsAdapter", false, PreflightProjectsAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.PreferencesService", PreflightProjectsAdapter.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils", PreflightProjectsAdapter.class, getClass().getClassLoader());
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.DeviceUtils", PreflightProjectsAdapter.class, getClass().getClassLoader());
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("br.com.normerio.revsupernoandroid3.entitlement.EntitlementService", PreflightProjectsAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only under members injection, since nothing here is used for construction.
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_entitlementService);
  }

  /**
   * Each field is assigned from its binding's current value; attach must have run first or the
   * bindings are null.
   */
  @Override
  public void injectMembers(PreflightProjectsAdapter object) {
    object._preferencesService = _preferencesService.get();
    object._threadUtils = _threadUtils.get();
    object._deviceUtils = _deviceUtils.get();
    object._entitlementService = _entitlementService.get();
  }
}
