package br.com.normerio.revsupernoandroid3.analytics.metrics;

/**
 * How long metered content was previewed.
 */
public class MeteredMetrics extends BaseMetrics {

    public MeteredMetrics() {
        super("dps.metered");
    }

    public void setDwellTime(double dwellTime) {
        setData("dwellTime", dwellTime);
    }
}
