/*
 * Dagger 1 binding that creates CollectionFragment instances and fills their nine dependency
 * fields. Dagger calls attach first to resolve each dependency's binding by its key string, then
 * getDependencies to report those bindings for graph validation. get builds a fragment and passes
 * it to injectMembers, which copies one instance from each binding into the matching fragment
 * field. Both get and injectMembers depend on attach having run, because until then every binding
 * field is null.
 */
package br.com.normerio.revsupernoandroid3.collectionview;

import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionViewUtils;
import br.com.normerio.revsupernoandroid3.collectionview.controller.ViewControllerFactory;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<CollectionFragment>} implementation which uses Dagger to inject members.
 */
public final class CollectionFragment$$InjectAdapter extends Binding<CollectionFragment> implements MembersInjector<CollectionFragment>, Provider<CollectionFragment> {
  /**
   * One binding per injected fragment field, each filled in by attach.
   */
  private Binding<ViewControllerFactory> _controllerFactory;
  private Binding<CollectionViewUtils> _collectionViewUtils;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<BackgroundExecutor> _executor;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<ViewFactory> _viewFactory;
  private Binding<PinManager> _pinManager;

  public CollectionFragment$$InjectAdapter() {
    // Arguments are the provide key (the class name), the members-injection key with its
    // "members/" prefix, false so the binding is not a singleton and each get makes a new
    // fragment, and the class itself.
    super("br.com.normerio.revsupernoandroid3.collectionview.CollectionFragment", "members/br.com.normerio.revsupernoandroid3.collectionview.CollectionFragment", false, CollectionFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each request names the fragment class as the requester and resolves the key with this
    // adapter's class loader.
    _controllerFactory = (Binding<ViewControllerFactory>) linker.requestBinding("br.com.normerio.revsupernoandroid3.collectionview.controller.ViewControllerFactory", CollectionFragment.class, getClass().getClassLoader());
    _collectionViewUtils = (Binding<CollectionViewUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionViewUtils", CollectionFragment.class, getClass().getClassLoader());
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revsupernoandroid3.signal.SignalFactory", CollectionFragment.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization", CollectionFragment.class, getClass().getClassLoader());
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.DeviceUtils", CollectionFragment.class, getClass().getClassLoader());
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor", CollectionFragment.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils", CollectionFragment.class, getClass().getClassLoader());
    _viewFactory = (Binding<ViewFactory>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory", CollectionFragment.class, getClass().getClassLoader());
    _pinManager = (Binding<PinManager>) linker.requestBinding("br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager", CollectionFragment.class, getClass().getClassLoader());
  }

  /**
   * All nine dependencies are field injections, so only injectMembersBindings is filled;
   * getBindings stays empty because the fragment's constructor takes no arguments.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_controllerFactory);
    injectMembersBindings.add(_collectionViewUtils);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_viewFactory);
    injectMembersBindings.add(_pinManager);
  }

  @Override public CollectionFragment get() {
    // Dependencies are assigned only after construction, so the fragment cannot use any of them
    // inside its constructor.
    CollectionFragment result = new CollectionFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Assigns the fields directly, so these CollectionFragment fields must stay accessible from this
   * package.
   */
  @Override public void injectMembers(CollectionFragment object) {
    object._controllerFactory = _controllerFactory.get();
    object._collectionViewUtils = _collectionViewUtils.get();
    object._signalFactory = _signalFactory.get();
    object._chromeCustomization = _chromeCustomization.get();
    object._deviceUtils = _deviceUtils.get();
    object._executor = _executor.get();
    object._threadUtils = _threadUtils.get();
    object._viewFactory = _viewFactory.get();
    object._pinManager = _pinManager.get();
  }
}
