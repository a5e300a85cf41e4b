package br.com.normerio.revsupernoandroid3.articlemodel;

/**
 * An overlay that plays a video. Its view keeps its playback state in a VideoOverlayViewModel.
 */
public class VideoOverlay extends Overlay {

    public VideoOverlay(String id) {
        super(id);
    }
}
