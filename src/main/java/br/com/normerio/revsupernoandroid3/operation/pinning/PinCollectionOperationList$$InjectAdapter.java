/*
 * Dagger members-injection adapter for PinCollectionOperationList. attach asks the linker for
 * bindings of the four injected field types and for the OperationList members binding.
 * getDependencies reports all five as members-injection dependencies. injectMembers copies an
 * instance from each field binding into the object's matching field, then hands the object to the
 * superclass binding. attach must run before getDependencies or injectMembers, since every binding
 * field stays null until then.
 */
package br.com.normerio.revsupernoandroid3.operation.pinning;

import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinUtils;
import br.com.normerio.revsupernoandroid3.operation.OperationFactory;
import br.com.normerio.revsupernoandroid3.operation.OperationList;
import br.com.normerio.revsupernoandroid3.utils.DatabaseUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing members of {@link PinCollectionOperationList}. This binding
 * injects members but does not provide a value itself.
 */
public final class PinCollectionOperationList$$InjectAdapter extends Binding<PinCollectionOperationList> implements MembersInjector<PinCollectionOperationList> {
  /**
   * Each of these five fields is filled only by attach, and each is read by getDependencies and
   * injectMembers.
   */
  private Binding<OperationFactory> _operationFactory;
  private Binding<PinUtils> _pinUtils;
  private Binding<PinManager> _pinManager;
  private Binding<DatabaseUtils> _databaseUtils;
  private Binding<OperationList> supertype;

  /**
   * Creates a new binding to inject members into {@link PinCollectionOperationList}.
   */
  public PinCollectionOperationList$$InjectAdapter() {
    // The key is the class name prefixed with members/, the same form attach uses to request the
    // superclass binding.
    super(null, "members/br.com.normerio.revsupernoandroid3.operation.pinning.PinCollectionOperationList", false, PinCollectionOperationList.class);
  }

  /**
   * Link members in {@link PinCollectionOperationList}.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are the fully qualified type names, looked up with this adapter's class loader.
    _operationFactory = (Binding<OperationFactory>)linker.requestBinding("br.com.normerio.revsupernoandroid3.operation.OperationFactory", PinCollectionOperationList.class, getClass().getClassLoader());
    _pinUtils = (Binding<PinUtils>)linker.requestBinding("br.com.normerio.revsupernoandroid3.collectionview.pinning.PinUtils", PinCollectionOperationList.class, getClass().getClassLoader());
    _pinManager = (Binding<PinManager>)linker.requestBinding("br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager", PinCollectionOperationList.class, getClass().getClassLoader());
    _databaseUtils = (Binding<DatabaseUtils>)linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.DatabaseUtils", PinCollectionOperationList.class, getClass().getClassLoader());
    // The superclass is requested by its members/ key, with two extra flags passed as is.
    supertype = (Binding<OperationList>)linker.requestBinding("members/br.com.normerio.revsupernoandroid3.operation.OperationList", PinCollectionOperationList.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Collect the list of injections for {@link PinCollectionOperationList} and its superclass.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings, because this adapter never constructs the object; all five
    // bindings are recorded only as members-injection dependencies.
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_pinUtils);
    injectMembersBindings.add(_pinManager);
    injectMembersBindings.add(_databaseUtils);
    injectMembersBindings.add(supertype);
  }

  /**
   * Inject members into {@code object} and its superclass.
   */
  @Override
  public void injectMembers(PinCollectionOperationList object) {
    // The four subclass fields are set first; the OperationList fields are filled last, through
    // the superclass binding.
    object._operationFactory = _operationFactory.get();
    object._pinUtils = _pinUtils.get();
    object._pinManager = _pinManager.get();
    object._databaseUtils = _databaseUtils.get();
    supertype.injectMembers(object);
  }
}
