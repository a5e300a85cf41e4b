package br.com.normerio.revsupernoandroid3.analytics.metrics;

/**
 * The project (publication) the app shows.
 */
public class AppMetrics extends BaseMetrics {

    public AppMetrics(String projectId) {
        super("dps.app");
        setData("projectId", projectId);
    }
}
