package br.com.normerio.revsupernoandroid3.collectionview.controller;

import br.com.normerio.revsupernoandroid3.collectionview.CollectionContext;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

/**
 * Moves the focus of one collection fragment: to an element, or back to the element the reader
 * navigated away from. Every move goes through the context's scroll position manager.
 */
public class NavigationController {

    /**
     * Describes a change of scroll position: who asked for it and whether the view should animate
     * to it. It travels with the position-changed signal as the change's caller.
     */
    public static class ScrollDescriptor {

        public final Object source;

        public final boolean animate;

        public ScrollDescriptor(Object source, boolean animate) {
            this.source = source;
            this.animate = animate;
        }
    }

    private final BackStackManager _backStackManager;

    private CollectionContext _collectionContext;

    public NavigationController(BackStackManager backStackManager) {
        _backStackManager = backStackManager;
    }

    /**
     * Called by the context once its scroll position manager exists.
     */
    public void postConstruct(CollectionContext collectionContext) {
        _collectionContext = collectionContext;
    }

    /**
     * Puts the focus on the element with the given content name, as a link inside content names
     * it. A name not among the viewable elements leaves the focus where it is.
     */
    public void navigateTo(String elementName, boolean animate) {
        CollectionScrollPositionManager manager = _collectionContext.getScrollPositionManager();
        CollectionElement current = manager.getScrollPosition().getFocusElement();
        if (current != null && manager.getScrollPosition().getViewablePosition(elementName) >= 0) {
            _backStackManager.push(current);
        }
        manager.setScrollPosition(elementName, new ScrollDescriptor(this, animate));
    }

    /**
     * Returns the focus to the element left most recently. False when there is none.
     */
    public boolean navigateBack() {
        CollectionElement previous = _backStackManager.pop();
        if (previous == null) {
            return false;
        }
        _collectionContext.getScrollPositionManager().setScrollPosition(previous, new ScrollDescriptor(this, false), false);
        return true;
    }
}
