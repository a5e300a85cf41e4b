package br.com.normerio.revsupernoandroid3.proofing;

import dagger.internal.Linker;
import dagger.internal.StaticInjection;

/**
 * ProofingService is on the graph's static-injection list but has no static fields to set. Dagger
 * refuses to build a reflective static injection for a class without static @Inject fields, so
 * this adapter stands in and does nothing.
 */
public final class ProofingService$$StaticInjection extends StaticInjection {

  @Override
  public void attach(Linker linker) {
  }

  @Override
  public void inject() {
  }
}
