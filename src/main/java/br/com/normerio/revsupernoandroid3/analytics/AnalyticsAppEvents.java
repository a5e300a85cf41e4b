package br.com.normerio.revsupernoandroid3.analytics;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Application-level analytics events, sent through the shared AnalyticsTracker.
 */
@Singleton
public class AnalyticsAppEvents {

    @Inject AnalyticsTracker _tracker;

    @Inject
    public AnalyticsAppEvents() {
    }
}
