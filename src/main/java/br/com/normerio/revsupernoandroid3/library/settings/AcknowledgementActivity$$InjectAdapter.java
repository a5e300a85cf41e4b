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
public final class AcknowledgementActivity$$InjectAdapter extends Binding<AcknowledgementActivity> implements MembersInjector<AcknowledgementActivity>, Provider<AcknowledgementActivity> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<FontUtils> _fontUtils;
  private Binding<DpsActivity> supertype;

  public AcknowledgementActivity$$InjectAdapter() {
    // The first key provides new instances and the "members/" key injects existing ones. The false
    // flag means no single shared instance is kept.
    super("br.com.normerio.revsupernoandroid3.library.settings.AcknowledgementActivity", "members/br.com.normerio.revsupernoandroid3.library.settings.AcknowledgementActivity", false, AcknowledgementActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.DeviceUtils", AcknowledgementActivity.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization", AcknowledgementActivity.class, getClass().getClassLoader());
    _fontUtils = (Binding<FontUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.FontUtils", AcknowledgementActivity.class, getClass().getClassLoader());
    // The supertype is requested by its members key so that DpsActivity's own @Inject fields are
    // also filled. It is not asked for a provider of DpsActivity itself.
    supertype = (Binding<DpsActivity>) linker.requestBinding("members/br.com.normerio.revsupernoandroid3.utils.DpsActivity", AcknowledgementActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve the transitive dependencies of a
   * binding/provider.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings are member dependencies because the constructor takes no arguments. For
    // the same reason getBindings stays empty.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(_fontUtils);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a newly-created {@link AcknowledgementActivity} with its members injected.
   */
  @Override
  public AcknowledgementActivity get() {
    // The constructor already injects from the application graph. injectMembers then sets the same
    // fields again from these bindings.
    AcknowledgementActivity result = new AcknowledgementActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance
   * and the supertype of that instance.
   */
  @Override
  public void injectMembers(AcknowledgementActivity object) {
    object._deviceUtils = _deviceUtils.get();
    object._chromeCustomization = _chromeCustomization.get();
    object._fontUtils = _fontUtils.get();
    // This class's fields are set first, then DpsActivity's.
    supertype.injectMembers(object);
  }
}
