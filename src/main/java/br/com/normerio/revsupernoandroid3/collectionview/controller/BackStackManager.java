package br.com.normerio.revsupernoandroid3.collectionview.controller;

import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The collection elements a reader left by navigating into another element of the same fragment,
 * most recent first, so back returns to them in reverse order.
 */
public class BackStackManager {

    private final Deque<CollectionElement> _stack = new ArrayDeque<>();

    public BackStackManager() {
    }

    public synchronized void push(CollectionElement element) {
        _stack.push(element);
    }

    /**
     * Returns the element left most recently, or null when the stack is empty.
     */
    public synchronized CollectionElement pop() {
        return _stack.poll();
    }
}
