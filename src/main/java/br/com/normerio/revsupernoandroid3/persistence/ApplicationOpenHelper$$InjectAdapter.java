package br.com.normerio.revsupernoandroid3.persistence;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing field injection for ApplicationOpenHelper.  An instance
 * of this class can be used to inject fields of existing ApplicationOpenHelper instances,
 * and retains a reference to a binding for field injections of the superclass(es)
 * of ApplicationOpenHelper.
 */
public final class ApplicationOpenHelper$$InjectAdapter extends Binding<ApplicationOpenHelper> implements MembersInjector<ApplicationOpenHelper>, Provider<ApplicationOpenHelper> {
  /**
   * Context is a constructor argument; UpgradeHelper is a field.
   */
  private Binding<Context> contextBinding;
  private Binding<UpgradeHelper> upgradeHelperBinding;
  private Binding<OrmLiteSqliteOpenHelper> supertype;

  /**
   * Creates a binding for field injection for ApplicationOpenHelper.
   */
  public ApplicationOpenHelper$$InjectAdapter() {
    // The true flag marks the binding as singleton, matching the class annotation.
    super("br.com.normerio.revsupernoandroid3.persistence.ApplicationOpenHelper", "members/br.com.normerio.revsupernoandroid3.persistence.ApplicationOpenHelper", true, ApplicationOpenHelper.class);
  }

  /**
   * Links bindings for dependencies of a ApplicationOpenHelper.
   */
  @Override public void attach(Linker linker) {
    contextBinding = (Binding<Context>)linker.requestBinding("android.content.Context", ApplicationOpenHelper.class, getClass().getClassLoader());
    upgradeHelperBinding = (Binding<UpgradeHelper>)linker.requestBinding("br.com.normerio.revsupernoandroid3.persistence.UpgradeHelper", ApplicationOpenHelper.class, getClass().getClassLoader());
    // Requested with the library flag set and without requiring injections, since the ORMLite
    // superclass declares no injected fields.
    supertype = (Binding<OrmLiteSqliteOpenHelper>)linker.requestBinding("members/com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper", ApplicationOpenHelper.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the dependencies of a ApplicationOpenHelper to a given set.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor argument goes in the first set, and field dependencies go in the members
    // set.
    getBindings.add(contextBinding);
    injectMembersBindings.add(upgradeHelperBinding);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a freshly-injected ApplicationOpenHelper with its
   * dependencies injected.
   */
  @Override public ApplicationOpenHelper get() {
    // The constructor runs before injectMembers, so _upgradeHelper is still null inside it. An
    // upgrade needs the injected field, so nothing may open the database before injection is done.
    ApplicationOpenHelper result = new ApplicationOpenHelper(contextBinding.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields dependencies of a given ApplicationOpenHelper.
   */
  @Override public void injectMembers(ApplicationOpenHelper object) {
    object._upgradeHelper = upgradeHelperBinding.get();
    // Superclass members are injected after this class's own field.
    supertype.injectMembers(object);
  }

}
