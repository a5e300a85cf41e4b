package br.com.normerio.revsupernoandroid3.content.delegates;

/**
 * Content whose work depends on how close it is to the element in view. Content IN_VIEW is shown,
 * NEAR content is prepared so a swipe shows it at once, FAR content holds only what is cheap.
 */
public interface IContentLifecycle {

    enum LifecycleState {
        FAR,
        NEAR,
        IN_VIEW
    }

    LifecycleState getLifecycleState();

    void setLifecycleState(LifecycleState state);
}
