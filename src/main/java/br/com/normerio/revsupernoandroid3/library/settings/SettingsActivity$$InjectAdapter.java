package br.com.normerio.revsupernoandroid3.library.settings;

import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.DpsActivity;
import br.com.normerio.revsupernoandroid3.utils.FontUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies. Use this
 * class to inject the members of an already-constructed instance. See {@link Binding#injectMembers(Object)}.
 */
public final class SettingsActivity$$InjectAdapter extends Binding<SettingsActivity> implements MembersInjector<SettingsActivity>, Provider<SettingsActivity> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<FontUtils> _fontUtils;
  private Binding<DpsActivity> supertype;

  public SettingsActivity$$InjectAdapter() {
    // The provide key and the "members/" key share the class name. The false flag keeps it from
    // being a singleton, so each get() builds a new activity.
    super("br.com.normerio.revsupernoandroid3.library.settings.SettingsActivity", "members/br.com.normerio.revsupernoandroid3.library.settings.SettingsActivity", false, SettingsActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.DeviceUtils", SettingsActivity.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization", SettingsActivity.class, getClass().getClassLoader());
    _fontUtils = (Binding<FontUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.FontUtils", SettingsActivity.class, getClass().getClassLoader());
    // Requested by its members key so DpsActivity's injected fields are linked too. Only member
    // injection is needed from it.
    supertype = (Binding<DpsActivity>) linker.requestBinding("members/br.com.normerio.revsupernoandroid3.utils.DpsActivity", SettingsActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve the transitive dependencies of a
   * binding/provider.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is a member dependency since the no-argument constructor takes nothing.
    // getBindings receives none.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(_fontUtils);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a newly-created {@link SettingsActivity} with its members injected.
   */
  @Override
  public SettingsActivity get() {
    // The constructor already injects from the application graph before injectMembers assigns the
    // fields a second time.
    SettingsActivity result = new SettingsActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance
   * and the supertype of that instance.
   */
  @Override
  public void injectMembers(SettingsActivity object) {
    object._deviceUtils = _deviceUtils.get();
    object._chromeCustomization = _chromeCustomization.get();
    object._fontUtils = _fontUtils.get();
    // The supertype is injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
