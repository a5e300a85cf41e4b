package br.com.normerio.revsupernoandroid3.placeholder.peekaboo;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the renderer of placeholder previews shown while content loads. It only exists to
 * be injected.
 */
@Singleton
public class PeekabooManager {

    @Inject
    public PeekabooManager() {
    }
}
