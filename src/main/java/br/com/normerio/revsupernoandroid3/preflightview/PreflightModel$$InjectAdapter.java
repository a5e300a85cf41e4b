/*
 * Tells the Dagger 1 object graph how to build and fill a PreflightModel. The linker first calls
 * attach, which looks up one binding for each injected field by its fully qualified type name.
 * getDependencies then reports those seven bindings so the graph can link them. Only after that
 * may get or injectMembers run, because both read the binding fields, which are null before
 * attach. get creates the object and hands it to injectMembers, which copies one value from each
 * binding into the matching package-private field.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.utils.AmasParser;
import br.com.normerio.revsupernoandroid3.utils.HttpUtils;
import br.com.normerio.revsupernoandroid3.utils.PreferencesService;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code PreflightModel}'s constructor and its members.
 */
public final class PreflightModel$$InjectAdapter extends Binding<PreflightModel>
    implements MembersInjector<PreflightModel>, Provider<PreflightModel> {
  private Binding<BackgroundExecutor> _executor;
  private Binding<HttpUtils> _httpUtils;
  private Binding<AmasParser> _amasParser;
  private Binding<SettingsService> _settingsService;
  private Binding<EntityFactory> _entityFactory;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<PreferencesService> _preferencesService;

  public PreflightModel$$InjectAdapter() {
    // Passes the key under which the model is provided, the separate members-injection key, true
    // to match the class's @Singleton, and the class itself.
    super("br.com.normerio.revsupernoandroid3.preflightview.PreflightModel", "members/br.com.normerio.revsupernoandroid3.preflightview.PreflightModel", true, PreflightModel.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each request names the required type by its class name and gives PreflightModel.class as the
    // requester, so a missing binding is reported against the model.
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor", PreflightModel.class, getClass().getClassLoader());
    _httpUtils = (Binding<HttpUtils>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.HttpUtils", PreflightModel.class, getClass().getClassLoader());
    _amasParser = (Binding<AmasParser>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.AmasParser", PreflightModel.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revsupernoandroid3.configuration.SettingsService", PreflightModel.class, getClass().getClassLoader());
    _entityFactory = (Binding<EntityFactory>) linker.requestBinding("br.com.normerio.revsupernoandroid3.model.factory.EntityFactory", PreflightModel.class, getClass().getClassLoader());
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("br.com.normerio.revsupernoandroid3.persistence.PersistenceManager", PreflightModel.class, getClass().getClassLoader());
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("br.com.normerio.revsupernoandroid3.utils.PreferencesService", PreflightModel.class, getClass().getClassLoader());
  }

  /**
   * All seven bindings go into injectMembersBindings and none into getBindings, because the
   * constructor takes no arguments and every dependency arrives by field assignment.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_httpUtils);
    injectMembersBindings.add(_amasParser);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_entityFactory);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_preferencesService);
  }

  /**
   * The no-argument constructor already injects itself through the application graph and reads the
   * static _signalFactory, so the fields are assigned twice and static injection must have run
   * first.
   */
  @Override public PreflightModel get() {
    PreflightModel result = new PreflightModel();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PreflightModel object) {
    object._executor = _executor.get();
    object._httpUtils = _httpUtils.get();
    object._amasParser = _amasParser.get();
    object._settingsService = _settingsService.get();
    object._entityFactory = _entityFactory.get();
    object._persistenceManager = _persistenceManager.get();
    object._preferencesService = _preferencesService.get();
  }
}
