package br.com.normerio.revsupernoandroid3.content.overlays;

/**
 * Stand-in for the builder of the animations that overlays play. The module provides one
 * instance; nothing here animates.
 */
public class AnimatorSetFactory {

    public AnimatorSetFactory() {
    }
}
