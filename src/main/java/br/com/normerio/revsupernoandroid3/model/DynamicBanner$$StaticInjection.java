/*
 * Fills DynamicBanner's static PersistenceManager through Dagger. attach requests the binding from
 * the linker, and inject stores its instance in the static field, which getDao needs before it
 * first creates the DAO.
 */
package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class DynamicBanner$$StaticInjection extends StaticInjection {

  private Binding<PersistenceManager> _persistenceManager;

  @Override public void attach(Linker linker) {
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("br.com.normerio.revsupernoandroid3.persistence.PersistenceManager", DynamicBanner.class, getClass().getClassLoader());
  }

  @Override public void inject() {
    DynamicBanner._persistenceManager = _persistenceManager.get();
  }
}
