/*
 * Minimal queue contract that PrioritizedTaskQueue meets through inherited methods.
 */
package br.com.normerio.revsupernoandroid3.utils.concurrent;

public interface TaskQueue<T extends Runnable> {

    T poll();

    boolean add(final T task);

    boolean remove(final Object task);
}
