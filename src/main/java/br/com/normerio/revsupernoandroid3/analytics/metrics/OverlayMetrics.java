package br.com.normerio.revsupernoandroid3.analytics.metrics;

import br.com.normerio.revsupernoandroid3.articlemodel.Overlay;
import br.com.normerio.revsupernoandroid3.articlemodel.VideoOverlay;
import br.com.normerio.revsupernoandroid3.articlemodel.parser.OverlayType;

/**
 * The overlay (rich content) an event is about, under "dps.rich". The two engagement constants say
 * how a playback started.
 */
public class OverlayMetrics extends BaseMetrics {

    public static final OverlayMetrics ENGAGEMENT_AUTO_PLAY = new OverlayMetrics("AutoPlay");
    public static final OverlayMetrics ENGAGEMENT_USER_INITIATED = new OverlayMetrics("UserInitiated");

    public OverlayMetrics(Overlay overlay) {
        super("dps.rich");
        // Video is the one overlay kind the article model tells apart.
        if (overlay instanceof VideoOverlay) {
            setData("type", OverlayType.VIDEO);
        }
    }

    private OverlayMetrics(String engagement) {
        super("dps.rich");
        setData("engagement", engagement);
    }
}
