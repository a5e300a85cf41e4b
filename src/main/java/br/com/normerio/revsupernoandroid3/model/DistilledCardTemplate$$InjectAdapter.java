package br.com.normerio.revsupernoandroid3.model;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding representing a constructor.
 */
public final class DistilledCardTemplate$$InjectAdapter extends Binding<DistilledCardTemplate>
    implements Provider<DistilledCardTemplate> {

  /**
   * Creates a new binding to a constructor.
   */
  public DistilledCardTemplate$$InjectAdapter() {
    // Not a singleton, so every get() constructs a new template.
    super("br.com.normerio.revsupernoandroid3.model.DistilledCardTemplate", "members/br.com.normerio.revsupernoandroid3.model.DistilledCardTemplate", false,
      DistilledCardTemplate.class);
  }

  /**
   * Returns a new instance.
   */
  @Override
  public DistilledCardTemplate get() {
    // No members are injected here; the only @Inject field is static and is set by the static
    // injection.
    DistilledCardTemplate result = new DistilledCardTemplate();
    return result;
  }

}
