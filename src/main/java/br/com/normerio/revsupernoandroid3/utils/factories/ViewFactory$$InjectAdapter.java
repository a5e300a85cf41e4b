/*
 * Supplies ViewFactory instances to the Dagger object graph and fills their injected fields. The
 * linker first calls attach, which resolves one binding per dependency by its type-name key.
 * getDependencies then reports all ten as members-injection dependencies. After that, get or
 * injectMembers pull a value from each binding into the matching ViewFactory field. attach must
 * run before get or injectMembers, because the binding fields stay null until then.
 */
package br.com.normerio.revsupernoandroid3.utils.factories;

import br.com.normerio.revsupernoandroid3.analytics.CollectionEvents;
import br.com.normerio.revsupernoandroid3.auth.AuthenticationModel;
import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;
import br.com.normerio.revsupernoandroid3.purchasing.PurchasingService;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link ViewFactory} instances and injects their @Inject fields.
 */
public final class ViewFactory$$InjectAdapter extends Binding<ViewFactory>
        implements
        MembersInjector<ViewFactory>,
        Provider<ViewFactory> {
    /**
     * Each field holds the resolved binding for one injected ViewFactory field; attach sets it and
     * injectMembers reads it.
     */
    private Binding<AuthenticationModel> _authModel;
    private Binding<ChromeCustomization> _chromeCustomization;
    private Binding<CollectionEvents> _collectionEvents;
    private Binding<DeviceUtils> _deviceUtils;
    private Binding<EntitlementService> _entitlementService;
    private Binding<BackgroundExecutor> _executor;
    private Binding<PinManager> _pinManager;
    private Binding<PurchasingService> _purchasingService;
    private Binding<SettingsService> _settingsService;
    private Binding<ThreadUtils> _threadUtils;

    public ViewFactory$$InjectAdapter() {
        // The first key identifies ViewFactory when it is requested as a value, and the second
        // when only its members are injected. The true flag makes the binding a singleton,
        // matching the @Singleton on ViewFactory, so the graph hands out one shared instance.
        super("br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory", "members/br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory", true, ViewFactory.class);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        // Each request keys on the dependency's fully qualified type name, names ViewFactory.class
        // as the requester, and looks up adapters through this class's loader. The cast is
        // unchecked because requestBinding returns a wildcard binding.
        _entitlementService = (Binding<EntitlementService>)
                linker.requestBinding("br.com.normerio.revsupernoandroid3.entitlement.EntitlementService", ViewFactory.class,
                        getClass().getClassLoader());
        _authModel = (Binding<AuthenticationModel>) linker
                .requestBinding("br.com.normerio.revsupernoandroid3.auth.AuthenticationModel", ViewFactory.class,
                        getClass().getClassLoader());
        _threadUtils = (Binding<ThreadUtils>) linker
                .requestBinding("br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils", ViewFactory.class,
                        getClass().getClassLoader());
        _executor = (Binding<BackgroundExecutor>) linker
                .requestBinding("br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor", ViewFactory.class,
                        getClass().getClassLoader());
        _settingsService = (Binding<SettingsService>) linker
                .requestBinding("br.com.normerio.revsupernoandroid3.configuration.SettingsService", ViewFactory.class,
                        getClass().getClassLoader());
        _pinManager = (Binding<PinManager>) linker
                .requestBinding("br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager", ViewFactory.class,
                        getClass().getClassLoader());
        _collectionEvents = (Binding<CollectionEvents>) linker
                .requestBinding("br.com.normerio.revsupernoandroid3.analytics.CollectionEvents", ViewFactory.class,
                        getClass().getClassLoader());
        _purchasingService = (Binding<PurchasingService>) linker
                .requestBinding("br.com.normerio.revsupernoandroid3.purchasing.PurchasingService", ViewFactory.class,
                        getClass().getClassLoader());
        _deviceUtils = (Binding<DeviceUtils>) linker
                .requestBinding("br.com.normerio.revsupernoandroid3.utils.DeviceUtils", ViewFactory.class,
                        getClass().getClassLoader());
        _chromeCustomization = (Binding<ChromeCustomization>) linker
                .requestBinding("br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization", ViewFactory.class,
                        getClass().getClassLoader());
    }

    /**
     * All ten bindings go into injectMembersBindings and none into getBindings. The constructor
     * takes no arguments, so every dependency reaches ViewFactory through field injection only.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_entitlementService);
        injectMembersBindings.add(_authModel);
        injectMembersBindings.add(_threadUtils);
        injectMembersBindings.add(_executor);
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(_pinManager);
        injectMembersBindings.add(_collectionEvents);
        injectMembersBindings.add(_purchasingService);
        injectMembersBindings.add(_deviceUtils);
        injectMembersBindings.add(_chromeCustomization);
    }

    @Override public ViewFactory get() {
        // The no-argument constructor leaves every service field null, so injectMembers must run
        // before the object is returned.
        ViewFactory result = new ViewFactory();
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(ViewFactory object) {
        // Each get() goes through that dependency's own binding, so whether the value is shared or
        // newly created is decided by that binding, not here.
        object._entitlementService = _entitlementService.get();
        object._authModel = _authModel.get();
        object._threadUtils = _threadUtils.get();
        object._executor = _executor.get();
        object._settingsService = _settingsService.get();
        object._pinManager = _pinManager.get();
        object._collectionEvents = _collectionEvents.get();
        object._purchasingService = _purchasingService.get();
        object._deviceUtils = _deviceUtils.get();
        object._chromeCustomization = _chromeCustomization.get();
    }
}
