/*
 * Connects PreflightProjectsFragment to the Dagger graph: attach looks up ThreadUtils and
 * PreflightModel bindings, getDependencies reports them for members injection, get creates a
 * fragment through its no-argument constructor and injects it, and injectMembers sets the two
 * package-visible fields. Unlike the activity adapter it requests no superclass binding, so only
 * these two fields are filled.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger dependency adapter for {@link PreflightProjectsFragment}
 */
public final class PreflightProjectsFragment$$InjectAdapter extends Binding<PreflightProjectsFragment> implements MembersInjector<PreflightProjectsFragment>, Provider<PreflightProjectsFragment> {
  private Binding<ThreadUtils> _threadUtils;
  private Binding<PreflightModel> _preflightModel;

  public PreflightProjectsFragment$$InjectAdapter() {
    // Both keys are registered, so the graph can create fragments as well as inject into existing
    // ones.
    super("br.com.normerio.revsupernoandroid3.preflightview.PreflightProjectsFragment", "members/br.com.normerio.revsupernoandroid3.preflightview.PreflightProjectsFragment", false, PreflightProjectsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils", PreflightProjectsFragment.class, getClass().getClassLoader());
    _preflightModel = (Binding<PreflightModel>) linker.requestBinding("br.com.normerio.revsupernoandroid3.preflightview.PreflightModel", PreflightProjectsFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_preflightModel);
  }

  @Override
  public PreflightProjectsFragment get() {
    PreflightProjectsFragment result = new PreflightProjectsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PreflightProjectsFragment object) {
    object._threadUtils = _threadUtils.get();
    // The model set here is what the refresh listener reads to reload accounts.
    object._preflightModel = _preflightModel.get();
  }
}
