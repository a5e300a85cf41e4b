/*
 * Lets Dagger's runtime linker build and fill BannerEvents. attach resolves bindings for the three
 * injected field types, and getDependencies reports them as field dependencies. get constructs a
 * BannerEvents with its no-argument constructor and hands it to injectMembers, which copies each
 * resolved value into the matching field. attach must run before get or injectMembers, because the
 * binding fields stay null until then.
 */
package br.com.normerio.revsupernoandroid3.analytics;

import br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding and members injector for {@link BannerEvents}.
 */
public final class BannerEvents$$InjectAdapter extends Binding<BannerEvents>
    implements MembersInjector<BannerEvents>, Provider<BannerEvents> {
  private Binding<AnalyticsTracker> _tracker;
  private Binding<CollectionEvents> _collectionEvents;
  private Binding<ReferralMetrics> _referralMetrics;

  public BannerEvents$$InjectAdapter() {
    // The first key is the provider key and the second the members-injection key. The true flag
    // marks the binding as a singleton, matching @Singleton on BannerEvents.
    super("br.com.normerio.revsupernoandroid3.analytics.BannerEvents", "members/br.com.normerio.revsupernoandroid3.analytics.BannerEvents", true, BannerEvents.class);
  }

  @Override
  public void attach(Linker linker) {
    _tracker = (Binding<AnalyticsTracker>) linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.AnalyticsTracker", BannerEvents.class, getClass().getClassLoader());
    _collectionEvents = (Binding<CollectionEvents>) linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.CollectionEvents", BannerEvents.class, getClass().getClassLoader());
    _referralMetrics = (Binding<ReferralMetrics>) linker.requestBinding("br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics", BannerEvents.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go in the members-injection set and none in the get set, because only fields are
    // injected and the constructor takes no arguments.
    injectMembersBindings.add(_tracker);
    injectMembersBindings.add(_collectionEvents);
    injectMembersBindings.add(_referralMetrics);
  }

  @Override
  public BannerEvents get() {
    BannerEvents result = new BannerEvents();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BannerEvents object) {
    object._tracker = _tracker.get();
    object._collectionEvents = _collectionEvents.get();
    object._referralMetrics = _referralMetrics.get();
  }
}
