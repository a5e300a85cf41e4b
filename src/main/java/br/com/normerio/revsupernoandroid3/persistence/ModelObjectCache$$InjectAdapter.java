package br.com.normerio.revsupernoandroid3.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

import dagger.MembersInjector;
import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing field injection for ModelObjectCache.  An instance
 * of this class can be used to inject fields of existing ModelObjectCache instances,
 * and retains a reference to a binding for field injections of the superclass(es)
 * of ModelObjectCache.
 */
public final class ModelObjectCache$$InjectAdapter extends Binding<ModelObjectCache> implements MembersInjector<ModelObjectCache>, Provider<ModelObjectCache> {
  /**
   * Both are field dependencies, since the constructor takes no arguments.
   */
  private Binding<ObjectGraph> applicationGraph;
  private Binding<ReferenceObjectCache> supertype;

  /**
   * Creates a binding for field injection for ModelObjectCache.
   */
  public ModelObjectCache$$InjectAdapter() {
    super("br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache", "members/br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache", true, ModelObjectCache.class);
  }

  /**
   * Links bindings for dependencies of a ModelObjectCache.
   */
  @Override public void attach(Linker linker) {
    applicationGraph = (Binding<ObjectGraph>)linker.requestBinding("dagger.ObjectGraph", ModelObjectCache.class, getClass().getClassLoader());
    // The ORMLite superclass has no injected fields, so its binding is requested without requiring
    // any.
    supertype = (Binding<ReferenceObjectCache>)linker.requestBinding("members/com.j256.ormlite.dao.ReferenceObjectCache", ModelObjectCache.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the dependencies of a ModelObjectCache to a given set.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // applicationGraph is only assigned after construction, so the constructor must not use it.
    injectMembersBindings.add(applicationGraph);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a freshly-injected ModelObjectCache with its
   * dependencies injected.
   */
  @Override public ModelObjectCache get() {
    // This is the singleton instance. A new cache made outside Dagger would have a null
    // applicationGraph, and put would fail for Persistent objects that need postConstruct.
    ModelObjectCache result = new ModelObjectCache();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields dependencies of a given ModelObjectCache.
   */
  @Override public void injectMembers(ModelObjectCache object) {
    object.applicationGraph = applicationGraph.get();
    supertype.injectMembers(object);
  }

}
