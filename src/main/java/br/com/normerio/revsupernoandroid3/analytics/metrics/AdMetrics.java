package br.com.normerio.revsupernoandroid3.analytics.metrics;

import br.com.normerio.revsupernoandroid3.model.ContentElement;

/**
 * The ad (an article marked as an ad) an event is about.
 */
public class AdMetrics extends BaseMetrics {

    public AdMetrics() {
        super("dps.ad");
    }

    public void setMetrics(ContentElement<?> contentElement) {
        if (contentElement != null) {
            setData("name", contentElement.getName());
        }
    }

    /**
     * "Ad:name", the state id of an ad view.
     */
    public String getPageName() {
        return pageName("Ad", getData("name"));
    }
}
