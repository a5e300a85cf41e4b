/*
 * Supplies members injection for CollectionRefreshOperation. attach looks up the dependency helper
 * binding and the members binding of EntityRefreshOperation, getDependencies reports both, and
 * injectMembers sets the helper field and then passes the object up so the inherited fields are
 * filled too. attach must run before the other two methods, because both read the bindings it
 * stores.
 */
package br.com.normerio.revsupernoandroid3.operation.refresh;

import br.com.normerio.revsupernoandroid3.operation.helpers.CollectionDependencyHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binder for {@link br.com.normerio.revsupernoandroid3.operation.refresh.CollectionRefreshOperation}.
 */
public final class CollectionRefreshOperation$$InjectAdapter extends Binding<CollectionRefreshOperation> implements MembersInjector<CollectionRefreshOperation> {
  private Binding<CollectionDependencyHelper> _helper;
  private Binding<EntityRefreshOperation> supertype;

  public CollectionRefreshOperation$$InjectAdapter() {
    // A null provide key gives this binding members injection only, so instances come from the
    // class's own constructor and not from this adapter.
    super(null, "members/br.com.normerio.revsupernoandroid3.operation.refresh.CollectionRefreshOperation", false, CollectionRefreshOperation.class);
  }

  @Override
  public void attach(Linker linker) {
    _helper = (Binding<CollectionDependencyHelper>) linker.requestBinding("br.com.normerio.revsupernoandroid3.operation.helpers.CollectionDependencyHelper", CollectionRefreshOperation.class, getClass().getClassLoader());
    supertype = (Binding<EntityRefreshOperation>) linker.requestBinding("members/br.com.normerio.revsupernoandroid3.operation.refresh.EntityRefreshOperation", CollectionRefreshOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_helper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(CollectionRefreshOperation object) {
    object._helper = _helper.get();
    supertype.injectMembers(object);
  }

}
