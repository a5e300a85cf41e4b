/*
 * Supplies DistilledCardTemplate's static SignalFactory through Dagger. attach asks the linker for
 * the SignalFactory binding, and inject later copies that binding's instance into the static
 * field, so attach must run before inject.
 */
package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class DistilledCardTemplate$$StaticInjection extends StaticInjection {

  private Binding<SignalFactory> _signalFactory;

  @Override public void attach(Linker linker) {
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revsupernoandroid3.signal.SignalFactory", DistilledCardTemplate.class, getClass().getClassLoader());
  }

  @Override public void inject() {
    DistilledCardTemplate._signalFactory = _signalFactory.get();
  }
}
