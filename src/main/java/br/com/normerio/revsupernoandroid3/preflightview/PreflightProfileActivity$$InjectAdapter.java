/*
 * Supplies PreflightProfileActivity's injected dependencies through Dagger's runtime binding
 * model. attach asks the linker for bindings of DeviceUtils, PinManager and the DpsActivity
 * members, getDependencies reports them so the graph can be checked, and injectMembers copies
 * their values into the activity's package-visible fields before filling the inherited ones. get
 * builds a new activity and runs the same injection.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.DpsActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger dependency adapter for {@link PreflightProfileActivity}
 */
public final class PreflightProfileActivity$$InjectAdapter extends Binding<PreflightProfileActivity> implements MembersInjector<PreflightProfileActivity>, Provider<PreflightProfileActivity> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<PinManager> _pinManager;
  private Binding<DpsActivity> supertype;

  public PreflightProfileActivity$$InjectAdapter() {
    // The first key lets the graph provide the activity, the second identifies members injection,
    // and false marks the binding as not a singleton.
    super("br.com.normerio.revsupernoandroid3.preflightview.PreflightProfileActivity", "members/br.com.normerio.revsupernoandroid3.preflightview.PreflightProfileActivity", false, PreflightProfileActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.DeviceUtils", PreflightProfileActivity.class, getClass().getClassLoader());
    _pinManager = (Binding<PinManager>) linker.requestBinding("br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager", PreflightProfileActivity.class, getClass().getClassLoader());
    supertype = (Binding<DpsActivity>) linker.requestBinding("members/br.com.normerio.revsupernoandroid3.utils.DpsActivity", PreflightProfileActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_pinManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PreflightProfileActivity get() {
    PreflightProfileActivity result = new PreflightProfileActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PreflightProfileActivity object) {
    object._deviceUtils = _deviceUtils.get();
    object._pinManager = _pinManager.get();
    // Own fields are set first, then the DpsActivity binding fills the fields declared in the
    // superclass.
    supertype.injectMembers(object);
  }
}
