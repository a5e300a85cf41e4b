/*
 * Sets PreflightModel's static SignalFactory from the object graph: attach resolves the binding
 * and inject writes it, which must happen before any PreflightModel is constructed, since its
 * constructor uses that field.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

import br.com.normerio.revsupernoandroid3.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class PreflightModel$$StaticInjection extends StaticInjection {
  private Binding<SignalFactory> _signalFactory;

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revsupernoandroid3.signal.SignalFactory", PreflightModel.class, getClass().getClassLoader());
  }

  @Override public void inject() {
    PreflightModel._signalFactory = _signalFactory.get();
  }
}
