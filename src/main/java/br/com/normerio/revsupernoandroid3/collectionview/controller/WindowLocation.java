/*
 * A fixed set of nine positions around the focused element. Each pairs a lifecycle state with a
 * signed distance and a direction order, plus a mutable current state and enabled flag. Enum
 * constants exist once per class loader, so those mutable values are shared by every user of a
 * constant until reset restores the state.
 */
package br.com.normerio.revsupernoandroid3.collectionview.controller;

import br.com.normerio.revsupernoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revsupernoandroid3.content.delegates.IContentLifecycle.LifecycleState;

/**
 * Represents a possible location within a collection's focus window. This is described as a location relative to the
 * focus element, and a lifecycle state associated with that location.
 */
public enum WindowLocation {
    /**
     * The second number is a signed distance: 0 in view, ±1 near, ±2 far, negative for left and
     * up. The third orders directions within a ring: right 0, down 1, left 2, up 3. For example,
     * FAR_LEFT has distance -2 and order 2.
     */
    IN_VIEW (IContentLifecycle.LifecycleState.IN_VIEW, 0, 0, true),
    NEAR_RIGHT (IContentLifecycle.LifecycleState.NEAR, 1, 0, true),
    NEAR_DOWN (IContentLifecycle.LifecycleState.NEAR, 1, 1, true),
    NEAR_LEFT (IContentLifecycle.LifecycleState.NEAR, -1, 2, true),
    NEAR_UP (IContentLifecycle.LifecycleState.NEAR, -1, 3, true),
    FAR_RIGHT (IContentLifecycle.LifecycleState.FAR, 2, 0, true),
    FAR_DOWN (IContentLifecycle.LifecycleState.FAR, 2, 1, true),
    FAR_LEFT (IContentLifecycle.LifecycleState.FAR, -2, 2, true),
    FAR_UP (IContentLifecycle.LifecycleState.FAR, -2, 3, true);

    private final LifecycleState _initialState;
    private LifecycleState _state;
    private final int _distanceFromCenter;
    private final int _subPriorityWithinWindow;
    /**
     * Volatile, so a setEnabled call on one thread is seen by isEnabled on others.
     */
    private volatile boolean _enabled;

    WindowLocation (LifecycleState initialState, int directionToFocusElement, int directionPriority, boolean enabled) {
        _initialState = initialState;
        _state = initialState;
        _distanceFromCenter = directionToFocusElement;
        _subPriorityWithinWindow = directionPriority;
        _enabled = enabled;
    }

    public LifecycleState getLifecycleState() {
        return _state;
    }

    public void setLifecycleState(LifecycleState state) {
        _state = state;
    }

    public int getDistanceFromInView() {
        return _distanceFromCenter;
    }

    public int getSubPriorityWithinWindow() {
        return _subPriorityWithinWindow;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    public void reset() {
        _state = _initialState;
    }
}
