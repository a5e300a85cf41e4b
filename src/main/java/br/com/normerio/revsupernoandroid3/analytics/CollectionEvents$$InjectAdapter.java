/*
 * Wires CollectionEvents into Dagger's runtime graph. attach asks the linker for the
 * AnalyticsTracker, ReferralMetrics and SearchEvents bindings, and getDependencies reports them as
 * field dependencies. get builds the object and passes it to injectMembers, which fills those
 * three fields. The bindings are null until attach has run, so get and injectMembers depend on
 * linking happening first.
 */
package br.com.normerio.revsupernoandroid3.analytics;

import br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding and members injector for {@link CollectionEvents}.
 */
public final class CollectionEvents$$InjectAdapter extends Binding<CollectionEvents>
    implements MembersInjector<CollectionEvents>, Provider<CollectionEvents> {
  private Binding<AnalyticsTracker> _tracker;
  private Binding<ReferralMetrics> _referralMetrics;
  private Binding<SearchEvents> _searchEvents;

  public CollectionEvents$$InjectAdapter() {
    // Registered under both the provider key and the members key, with the singleton flag set to
    // match @Singleton on CollectionEvents.
    super("br.com.normerio.revsupernoandroid3.analytics.CollectionEvents", "members/br.com.normerio.revsupernoandroid3.analytics.CollectionEvents", true, CollectionEvents.class);
  }

  @Override
  public void attach(Linker linker) {
    _tracker = (Binding<AnalyticsTracker>) linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.AnalyticsTracker", CollectionEvents.class, getClass().getClassLoader());
    _referralMetrics = (Binding<ReferralMetrics>) linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics", CollectionEvents.class, getClass().getClassLoader());
    _searchEvents = (Binding<SearchEvents>) linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.SearchEvents", CollectionEvents.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_tracker);
    injectMembersBindings.add(_referralMetrics);
    injectMembersBindings.add(_searchEvents);
  }

  @Override
  public CollectionEvents get() {
    CollectionEvents result = new CollectionEvents();
    // The no-argument constructor sets up CollectionMetrics before any field is injected, so the
    // injected fields are still null while that constructor runs.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CollectionEvents object) {
    object._tracker = _tracker.get();
    object._referralMetrics = _referralMetrics.get();
    object._searchEvents = _searchEvents.get();
  }
}
