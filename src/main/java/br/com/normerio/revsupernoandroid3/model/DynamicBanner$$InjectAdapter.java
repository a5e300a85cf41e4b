package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DynamicBanner$$InjectAdapter extends Binding<DynamicBanner>
    implements MembersInjector<DynamicBanner>, Provider<DynamicBanner> {

  private Binding<EntityDeliveryServiceParser> _entityParser;
  private Binding<DynamicContent> supertype;

  /**
   * Creates a new binding that injects the members of a type.
   */
  public DynamicBanner$$InjectAdapter() {
    // Not a singleton; each get() builds a new banner.
    super("br.com.normerio.revsupernoandroid3.model.DynamicBanner", "members/br.com.normerio.revsupernoandroid3.model.DynamicBanner", false, DynamicBanner.class);
  }

  /**
   * Links this binding to its dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _entityParser = (Binding<EntityDeliveryServiceParser>)
        linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser", DynamicBanner.class, getClass().getClassLoader());
    // Requested by its members key, so DynamicContent's field injection is reused without its
    // constructor.
    supertype = (Binding<DynamicContent>)
        linker.requestBinding("members/br.com.normerio.revsupernoandroid3.model.DynamicContent", DynamicBanner.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Add this binding's direct dependencies to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies. get() uses the no-argument constructor, so nothing
    // goes into getBindings.
    injectMembersBindings.add(_entityParser);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new instance with its members injected.
   */
  @Override
  public DynamicBanner get() {
    DynamicBanner result = new DynamicBanner();
    // Fields are set after construction, so the constructor cannot use _entityParser.
    injectMembers(result);
    return result;
  }

  /**
   * Injects members on {@code object}, including those of its supertype.
   */
  @Override
  public void injectMembers(DynamicBanner object) {
    object._entityParser = _entityParser.get();
    // This class's own field is set first, then the supertype's fields.
    supertype.injectMembers(object);
  }

}
