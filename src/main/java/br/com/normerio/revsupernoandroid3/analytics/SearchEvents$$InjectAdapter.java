/*
 * Lets Dagger's runtime linker create and inject SearchEvents. attach resolves the
 * AnalyticsTracker and ReferralMetrics bindings, and getDependencies lists both as field
 * dependencies. get builds the object with its no-argument constructor before injectMembers sets
 * the two fields. Both bindings remain null until attach runs.
 */
package br.com.normerio.revsupernoandroid3.analytics;

import br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding and members injector for {@link SearchEvents}.
 */
public final class SearchEvents$$InjectAdapter extends Binding<SearchEvents>
    implements MembersInjector<SearchEvents>, Provider<SearchEvents> {
  private Binding<AnalyticsTracker> _tracker;
  private Binding<ReferralMetrics> _referralMetrics;

  public SearchEvents$$InjectAdapter() {
    // The singleton flag is set to match @Singleton on SearchEvents.
    super("br.com.normerio.revsupernoandroid3.analytics.SearchEvents", "members/br.com.normerio.revsupernoandroid3.analytics.SearchEvents", true, SearchEvents.class);
  }

  @Override
  public void attach(Linker linker) {
    _tracker = (Binding<AnalyticsTracker>) linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.AnalyticsTracker", SearchEvents.class, getClass().getClassLoader());
    _referralMetrics = (Binding<ReferralMetrics>) linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics", SearchEvents.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_tracker);
    injectMembersBindings.add(_referralMetrics);
  }

  @Override
  public SearchEvents get() {
    SearchEvents result = new SearchEvents();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchEvents object) {
    object._tracker = _tracker.get();
    object._referralMetrics = _referralMetrics.get();
  }
}
