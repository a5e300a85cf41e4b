package br.com.normerio.revsupernoandroid3.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the media player service that plays audio and video overlays. This build has no
 * player, so it only exists to be injected.
 */
@Singleton
public class MediaPlaybackManager {

    @Inject
    public MediaPlaybackManager() {
    }
}
