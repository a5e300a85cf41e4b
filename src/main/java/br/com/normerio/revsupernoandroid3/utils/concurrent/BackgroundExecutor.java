/*
 * Executor whose every command runs on a cached thread pool: idle threads are reused, new ones are
 * added as needed, with no upper limit.
 */
package br.com.normerio.revsupernoandroid3.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BackgroundExecutor implements Executor {

	private Executor _instance;

	@SuppressWarnings("boxing")
	@Inject
	public BackgroundExecutor() {
		// Threads are named BackgroundExecutor-Thread-0, -1 and so on.
		_instance = Executors.newCachedThreadPool(ThreadUtils.getNamedThreadFactory("BackgroundExecutor"));
	}

	@Override
	public void execute(Runnable command) {
		_instance.execute(command);
	}
}
