package br.com.normerio.revsupernoandroid3.utils.concurrent;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * TaskScheduler schedules submitted tasks in its {@link TaskQueue}. After a task is successfully submitted to its Executor, TaskScheduler waits for its completion
 * to run the next Task in its queue.
 * 
 *
 * @param <T>     Type of task that the scheduler will run
 */
public class TaskScheduler<T extends Runnable> {

	private final Executor _executor;

	private final TaskQueue<T> _queue;

	private final Set<T> _runningTasks = new LinkedHashSet<T>();

	private boolean _isPaused;

	private final int  _maxSimultaneousTasks;

	private Map<T, ListenableFuture<Void>> _taskToWrapper = new LinkedHashMap<T, ListenableFuture<Void>>();

	public TaskScheduler(final Executor executor, final TaskQueue<T> taskQueue, final int maxSimultaneousTasks) {

		_isPaused = false;

		// A limit below one would mean no task could ever start.
		if (maxSimultaneousTasks < 1) {
			throw new IllegalArgumentException("Must be able to run at least 1 task!");
		}

		_executor = executor;
		_queue = taskQueue;
		_maxSimultaneousTasks = maxSimultaneousTasks;
	}

	/**
	 * Queues the task while paused or at the limit; otherwise marks it running and hands it to the
	 * executor.
	 */
	public synchronized void schedule(final T task) {
		if (!hasCapacityToRun() || _isPaused) {
			_queue.add(task);
		} else {
			final ListenableFutureTask<Void> wrapper = wrap(task);
			// Recorded before execute, because a task that finishes at once fires its listener,
			// which must find these entries to remove.
			_taskToWrapper.put(task, wrapper);
			_runningTasks.add(task);
			_executor.execute(wrapper);
		}
	}

	public synchronized void resume() {

		// Resuming when not paused does nothing.
		if (_isPaused) {
			_isPaused = false;

			if (hasCapacityToRun()) {
				runNextTask();
			}
		}
	}

	public synchronized void pause() {

		_isPaused = true;
	}

	public synchronized boolean isPaused() {

		return _isPaused;
	}

	public synchronized void cancel(final Runnable runnable) {

		final ListenableFuture<Void> task = _taskToWrapper.get(runnable);

		if (task != null) {
			// Interrupts the task if it is running. Its listener then fires and frees its slot.
			task.cancel(true);
		} else {
			// A task still waiting in the queue leaves it and never runs.
			_queue.remove(runnable);
		}
	}

	/**
	 * Forgets the running tasks without stopping them, then starts queued tasks in the freed slots.
	 */
	public synchronized void clearRunningTasks() {

		for (final T task : _runningTasks) {
			_taskToWrapper.remove(task);
		}

		_runningTasks.clear();

		runNextTask();
	}

	@SuppressWarnings("unchecked")
	public synchronized Set<T> getRunningTasks() {

		// Returns a copy, so callers can iterate without holding the lock.
		return new LinkedHashSet(_runningTasks);
	}

	synchronized boolean hasCapacityToRun() {

		return _runningTasks.size() < _maxSimultaneousTasks;
	}

	/**
	 * Runs on the thread that completed or cancelled the task, because the listener uses
	 * directExecutor.
	 */
	private synchronized void onTaskComplete(final Runnable task) {

		_taskToWrapper.remove(task);
		_runningTasks.remove(task);

		runNextTask();
	}

	private synchronized ListenableFutureTask<Void> wrap(final Runnable task) {

		// The null result means the future only signals completion, which also covers exceptions
		// and cancellation.
		final ListenableFutureTask<Void> wrapper = ListenableFutureTask.create(task, null);

		wrapper.addListener(new Runnable() {

			@Override
			public void run() {

				onTaskComplete(task);
			}
		}, MoreExecutors.directExecutor());

		return wrapper;
	}

	private synchronized void runNextTask() {

		if (!_isPaused) {
			// Fills every free slot, so schedule runs each polled task instead of queuing it
			// again.
			T runnable;
			while (hasCapacityToRun() && (runnable = _queue.poll()) != null) {
				schedule(runnable);
			}
		}
	}
}
