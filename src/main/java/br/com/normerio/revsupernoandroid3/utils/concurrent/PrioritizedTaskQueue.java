/*
 * Thread-safe TaskQueue whose poll returns the task that the given comparator orders first. The
 * add, remove and poll methods are inherited from PriorityBlockingQueue.
 */
package br.com.normerio.revsupernoandroid3.utils.concurrent;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public class PrioritizedTaskQueue<T extends Runnable> extends PriorityBlockingQueue<T> implements TaskQueue<T> {

    private static final long serialVersionUID = 6380105380615106434L;

    public PrioritizedTaskQueue(final int priorityQueueInitialCapacity, final Comparator<Runnable> priorityComparator) {

        super(priorityQueueInitialCapacity, priorityComparator);
    }
}
