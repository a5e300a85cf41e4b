package br.com.normerio.revsupernoandroid3.analytics.metrics;

/**
 * The channel content was shared through.
 */
public class ShareMetrics extends BaseMetrics {

    public ShareMetrics() {
        super("dps.share");
    }

    public void setMetrics(String shareChannel) {
        setData("channel", shareChannel);
    }
}
