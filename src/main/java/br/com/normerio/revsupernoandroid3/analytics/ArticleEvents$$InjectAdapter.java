/*
 * Creates ArticleEvents instances and injects its five collaborators: the tracker, collection
 * events, referral metrics, search events and settings. attach resolves each dependency's binding
 * through the Linker by class-name key, getDependencies lists them as members-injection
 * dependencies, and get builds with the no-argument constructor and then calls injectMembers.
 * attach has to complete before get or injectMembers, because the binding fields start out null.
 */
package br.com.normerio.revsupernoandroid3.analytics;

import br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ArticleEvents$$InjectAdapter extends Binding<ArticleEvents> implements MembersInjector<ArticleEvents>, Provider<ArticleEvents> {
  private Binding<AnalyticsTracker> _tracker;
  private Binding<CollectionEvents> _collectionEvents;
  private Binding<ReferralMetrics> _referralMetrics;
  private Binding<SearchEvents> _searchEvents;
  private Binding<SettingsService> _settingsService;

  public ArticleEvents$$InjectAdapter() {
    // Singleton flag true matches the @Singleton annotation on ArticleEvents; the second key is
    // the members-injection key.
    super("br.com.normerio.revsupernoandroid3.analytics.ArticleEvents", "members/br.com.normerio.revsupernoandroid3.analytics.ArticleEvents", true, ArticleEvents.class);
  }

  @Override public void attach(Linker linker) {
    _tracker = (Binding<AnalyticsTracker>) linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.AnalyticsTracker", ArticleEvents.class, getClass().getClassLoader());
    _collectionEvents = (Binding<CollectionEvents>) linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.CollectionEvents", ArticleEvents.class, getClass().getClassLoader());
    _referralMetrics = (Binding<ReferralMetrics>) linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics", ArticleEvents.class, getClass().getClassLoader());
    _searchEvents = (Binding<SearchEvents>) linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.SearchEvents", ArticleEvents.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revsupernoandroid3.configuration.SettingsService", ArticleEvents.class, getClass().getClassLoader());
  }

  /**
   * No constructor bindings are added, since ArticleEvents is built with no arguments.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_tracker);
    injectMembersBindings.add(_collectionEvents);
    injectMembersBindings.add(_referralMetrics);
    injectMembersBindings.add(_searchEvents);
    injectMembersBindings.add(_settingsService);
  }

  @Override public ArticleEvents get() {
    ArticleEvents result = new ArticleEvents();
    injectMembers(result);
    return result;
  }

  /**
   * Each field receives the value its binding provides at injection time.
   */
  @Override public void injectMembers(ArticleEvents object) {
    object._tracker = _tracker.get();
    object._collectionEvents = _collectionEvents.get();
    object._referralMetrics = _referralMetrics.get();
    object._searchEvents = _searchEvents.get();
    object._settingsService = _settingsService.get();
  }
}
