/*
 * Lets Dagger's linker build and fill a PersistenceManager. attach looks up the ModelObjectCache
 * and ApplicationOpenHelper bindings by their class-name keys, and getDependencies reports both as
 * member-injection dependencies. get constructs the object and then assigns both fields through
 * injectMembers. attach must run first, because the binding fields stay null until then.
 */
package br.com.normerio.revsupernoandroid3.persistence;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code br.com.normerio.revsupernoandroid3.persistence.PersistenceManager}'s members.
 */
public final class PersistenceManager$$InjectAdapter extends Binding<PersistenceManager> implements MembersInjector<PersistenceManager>,
    Provider<PersistenceManager> {
  private Binding<ModelObjectCache> _modelObjectCache;
  private Binding<ApplicationOpenHelper> _helper;

  public PersistenceManager$$InjectAdapter() {
    // true marks this binding as a singleton, which matches the @Singleton annotation on
    // PersistenceManager.
    super("br.com.normerio.revsupernoandroid3.persistence.PersistenceManager", "members/br.com.normerio.revsupernoandroid3.persistence.PersistenceManager", true,
        PersistenceManager.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    this._modelObjectCache = (Binding<ModelObjectCache>) linker.requestBinding("br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache", PersistenceManager.class,
        getClass().getClassLoader());
    this._helper = (Binding<ApplicationOpenHelper>) linker.requestBinding("br.com.normerio.revsupernoandroid3.persistence.ApplicationOpenHelper", PersistenceManager.class,
        getClass().getClassLoader());
  }

  /**
   * The first set stays empty because construction takes no parameters and both dependencies are
   * fields.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_modelObjectCache);
    injectMembersBindings.add(_helper);
  }

  @Override public PersistenceManager get() {
    PersistenceManager result = new PersistenceManager();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PersistenceManager object) {
    object._modelObjectCache = _modelObjectCache.get();
    object._helper = _helper.get();
  }

}
