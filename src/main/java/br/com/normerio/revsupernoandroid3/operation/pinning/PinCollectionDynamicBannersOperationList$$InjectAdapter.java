package br.com.normerio.revsupernoandroid3.operation.pinning;

import br.com.normerio.revsupernoandroid3.operation.OperationFactory;
import br.com.normerio.revsupernoandroid3.operation.OperationList;
import br.com.normerio.revsupernoandroid3.utils.SharedResourceUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing members of {@link PinCollectionDynamicBannersOperationList}. This binding
 * injects members but does not provide a value itself.
 */
public final class PinCollectionDynamicBannersOperationList$$InjectAdapter extends Binding<PinCollectionDynamicBannersOperationList> implements MembersInjector<PinCollectionDynamicBannersOperationList> {
  /**
   * These bindings are filled in by attach and read by injectMembers, so attach must run before
   * any injection.
   */
  private Binding<OperationFactory> _operationFactory;
  private Binding<SharedResourceUtils> _sharedResourceUtils;
  private Binding<OperationList> supertype;

  /**
   * Creates a new binding to inject members into {@link PinCollectionDynamicBannersOperationList}.
   */
  public PinCollectionDynamicBannersOperationList$$InjectAdapter() {
    // The null provide key and the "members/" key mean this binding only sets fields on an
    // instance that already exists. It never constructs one, and the false flag marks it as not a
    // singleton.
    super(null, "members/br.com.normerio.revsupernoandroid3.operation.pinning.PinCollectionDynamicBannersOperationList", false, PinCollectionDynamicBannersOperationList.class);
  }

  /**
   * Link members in {@link PinCollectionDynamicBannersOperationList}.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _operationFactory = (Binding<OperationFactory>)linker.requestBinding("br.com.normerio.revsupernoandroid3.operation.OperationFactory", PinCollectionDynamicBannersOperationList.class, getClass().getClassLoader());
    _sharedResourceUtils = (Binding<SharedResourceUtils>)linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.SharedResourceUtils", PinCollectionDynamicBannersOperationList.class, getClass().getClassLoader());
    // The superclass is requested by its members key. The false, true arguments let it resolve
    // even when OperationList has no injected fields of its own.
    supertype = (Binding<OperationList>)linker.requestBinding("members/br.com.normerio.revsupernoandroid3.operation.OperationList", PinCollectionDynamicBannersOperationList.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Collect the list of injections for {@link PinCollectionDynamicBannersOperationList} and its superclass.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members dependencies, and nothing is added to getBindings.
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_sharedResourceUtils);
    injectMembersBindings.add(supertype);
  }

  /**
   * Inject members into {@code object} and its superclass.
   */
  @Override
  public void injectMembers(PinCollectionDynamicBannersOperationList object) {
    object._operationFactory = _operationFactory.get();
    object._sharedResourceUtils = _sharedResourceUtils.get();
    // The two fields of this class are set first, then the superclass members are injected into
    // the same object.
    supertype.injectMembers(object);
  }
}
