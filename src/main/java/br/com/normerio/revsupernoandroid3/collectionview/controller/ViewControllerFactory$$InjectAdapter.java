/*
 * Connects ViewControllerFactory to Dagger's object graph. The container first calls attach to
 * look up one binding per injected dependency by its key. getDependencies then reports those
 * bindings so the graph can be checked and linked. get builds an instance through the no-argument
 * constructor and hands it to injectMembers, which copies a value from each binding into the
 * matching package-private field. The constructor passes true as the singleton flag, so the
 * container keeps the first instance and reuses it. attach must run before get or injectMembers,
 * because until then every binding field is null.
 */
package br.com.normerio.revsupernoandroid3.collectionview.controller;

import br.com.normerio.revsupernoandroid3.analytics.ArticleEvents;
import br.com.normerio.revsupernoandroid3.analytics.BannerEvents;
import br.com.normerio.revsupernoandroid3.analytics.CollectionEvents;
import br.com.normerio.revsupernoandroid3.analytics.SearchEvents;
import br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revsupernoandroid3.auth.AuthenticationModel;
import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;
import br.com.normerio.revsupernoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.FontUtils;
import br.com.normerio.revsupernoandroid3.utils.NetworkUtils;
import br.com.normerio.revsupernoandroid3.utils.PreferencesService;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ViewControllerFactory>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 *     <li>Creating new instances via {@code ViewControllerFactory()}
 *     <li>Implementing {@code Provider<ViewControllerFactory>}, the {@code javax.inject} version
 *     of a factory of new instances.
 *     <li>Injecting the {@code @Inject} fields of {@code ViewControllerFactory}.
 * </ul>
 */
public final class ViewControllerFactory$$InjectAdapter extends Binding<ViewControllerFactory>
        implements MembersInjector<ViewControllerFactory>, Provider<ViewControllerFactory> {
  private Binding<ArticleEvents> _articleEvents;
  private Binding<ArticleViewUtils> _articleViewUtils;
  private Binding<AuthenticationModel> _authenticationModel;
  private Binding<BannerEvents> _bannerEvents;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<CollectionEvents> _collectionEvents;
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<EntitlementService> _entitlementService;
  private Binding<BackgroundExecutor> _executor;
  private Binding<FontUtils> _fontUtils;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<PinManager> _pinManager;
  private Binding<PreferencesService> _preferencesService;
  private Binding<PurgeManager> _purgeManager;
  private Binding<ReferralMetrics> _referralMetrics;
  private Binding<SearchEvents> _searchEvents;
  private Binding<SettingsService> _settingsService;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<ViewFactory> _viewFactory;

  public ViewControllerFactory$$InjectAdapter() {
    super("br.com.normerio.revsupernoandroid3.collectionview.controller.ViewControllerFactory", "members/br.com.normerio.revsupernoandroid3.collectionview.controller.ViewControllerFactory", true, ViewControllerFactory.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each lookup uses the dependency's fully qualified class name as its key. It names
    // ViewControllerFactory as the requester, so a missing binding is reported against it, and
    // passes this adapter's class loader for finding the dependency's adapter. The unchecked cast
    // is only as correct as the key string matching the field's type.
    _signalFactory = (Binding<SignalFactory>)linker.requestBinding("br.com.normerio.revsupernoandroid3.signal.SignalFactory", ViewControllerFactory.class, getClass().getClassLoader());
    _articleViewUtils = (Binding<ArticleViewUtils>)linker.requestBinding("br.com.normerio.revsupernoandroid3.collectionview.controller.ArticleViewUtils", ViewControllerFactory.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>)linker.requestBinding("br.com.normerio.revsupernoandroid3.configuration.SettingsService", ViewControllerFactory.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils", ViewControllerFactory.class, getClass().getClassLoader());
    _executor = (Binding<BackgroundExecutor>)linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor", ViewControllerFactory.class, getClass().getClassLoader());
    _deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.DeviceUtils", ViewControllerFactory.class, getClass().getClassLoader());
    _viewFactory = (Binding<ViewFactory>)linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory", ViewControllerFactory.class, getClass().getClassLoader());
    _networkUtils = (Binding<NetworkUtils>)linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.NetworkUtils", ViewControllerFactory.class, getClass().getClassLoader());
    _collectionEvents = (Binding<CollectionEvents>)linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.CollectionEvents", ViewControllerFactory.class, getClass().getClassLoader());
    _articleEvents = (Binding<ArticleEvents>)linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.ArticleEvents", ViewControllerFactory.class, getClass().getClassLoader());
    _bannerEvents = (Binding<BannerEvents>)linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.BannerEvents", ViewControllerFactory.class, getClass().getClassLoader());
    _referralMetrics = (Binding<ReferralMetrics>)linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics", ViewControllerFactory.class, getClass().getClassLoader());
    _entitlementService = (Binding<EntitlementService>)linker.requestBinding("br.com.normerio.revsupernoandroid3.entitlement.EntitlementService", ViewControllerFactory.class, getClass().getClassLoader());
    _authenticationModel = (Binding<AuthenticationModel>)linker.requestBinding("br.com.normerio.revsupernoandroid3.auth.AuthenticationModel", ViewControllerFactory.class, getClass().getClassLoader());
    _preferencesService = (Binding<PreferencesService>)linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.PreferencesService", ViewControllerFactory.class, getClass().getClassLoader());
    _purgeManager = (Binding<PurgeManager>)linker.requestBinding("br.com.normerio.revsupernoandroid3.operation.purge.PurgeManager", ViewControllerFactory.class, getClass().getClassLoader());
    _searchEvents = (Binding<SearchEvents>)linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.SearchEvents", ViewControllerFactory.class, getClass().getClassLoader());
    _pinManager = (Binding<PinManager>)linker.requestBinding("br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager", ViewControllerFactory.class, getClass().getClassLoader());
    _fontUtils = (Binding<FontUtils>)linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.FontUtils", ViewControllerFactory.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>)linker.requestBinding("br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization", ViewControllerFactory.class, getClass().getClassLoader());
  }

  /**
   * Provides access to the {@code @Inject} field bindings of
   * {@code ViewControllerFactory}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All twenty bindings go into injectMembersBindings and none into getBindings. Construction
    // takes no arguments, so every dependency is supplied through fields after the object exists.
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_articleViewUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_viewFactory);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_collectionEvents);
    injectMembersBindings.add(_articleEvents);
    injectMembersBindings.add(_bannerEvents);
    injectMembersBindings.add(_referralMetrics);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_authenticationModel);
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_purgeManager);
    injectMembersBindings.add(_searchEvents);
    injectMembersBindings.add(_pinManager);
    injectMembersBindings.add(_fontUtils);
    injectMembersBindings.add(_chromeCustomization);
  }

  /**
   * Builds the instance with the empty constructor and only then fills its fields, so nothing in
   * ViewControllerFactory's constructor can use an injected field. Each call makes a new object;
   * sharing one instance relies on the singleton flag passed to the superclass.
   */
  @Override
  public ViewControllerFactory get() {
    ViewControllerFactory result = new ViewControllerFactory();
    injectMembers(result);
    return result;
  }

  /**
   * Calls get() on each binding and stores the result in the field of the same name, in the same
   * order attach requested them. It works on any existing instance, not only one made by get, and
   * overwrites any values already there.
   */
  @Override
  public void injectMembers(ViewControllerFactory object) {
    object._signalFactory = _signalFactory.get();
    object._articleViewUtils = _articleViewUtils.get();
    object._settingsService = _settingsService.get();
    object._threadUtils = _threadUtils.get();
    object._executor = _executor.get();
    object._deviceUtils = _deviceUtils.get();
    object._viewFactory = _viewFactory.get();
    object._networkUtils = _networkUtils.get();
    object._collectionEvents = _collectionEvents.get();
    object._articleEvents = _articleEvents.get();
    object._bannerEvents = _bannerEvents.get();
    object._referralMetrics = _referralMetrics.get();
    object._entitlementService = _entitlementService.get();
    object._authenticationModel = _authenticationModel.get();
    object._preferencesService = _preferencesService.get();
    object._purgeManager = _purgeManager.get();
    object._searchEvents = _searchEvents.get();
    object._pinManager = _pinManager.get();
    object._fontUtils = _fontUtils.get();
    object._chromeCustomization = _chromeCustomization.get();
  }
}
