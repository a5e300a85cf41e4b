/*
 * Executor for network work with a fixed pool of five threads and an unbounded FIFO queue, so
 * extra commands wait instead of being rejected.
 */
package br.com.normerio.revsupernoandroid3.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NetworkExecutor implements Executor {

	private ThreadPoolExecutor _instance;

	@SuppressWarnings("boxing")
	@Inject
	public NetworkExecutor() {
		// Because the queue is unbounded, the pool never grows past the five core threads.
		_instance = new ThreadPoolExecutor(5, 5, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
				ThreadUtils.getNamedThreadFactory("NetworkExecutor"));
		// Idle threads end after one second, so an idle pool shrinks to no threads.
		_instance.allowCoreThreadTimeOut(true);
	}

	@Override
	public void execute(final Runnable command) {
		_instance.execute(command);
	}
}
