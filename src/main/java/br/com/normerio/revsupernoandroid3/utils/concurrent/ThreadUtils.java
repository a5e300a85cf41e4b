/*
 * Runs or posts work on Android's main thread through one shared main-looper Handler, and builds
 * named thread factories for the executors. When the PERFORMANCE log category is enabled, each
 * runnable is wrapped in a DpsRunnable. The wrapper is stored in a weak map keyed by the caller's
 * runnable, so later removal calls can find the object that was actually posted. Every access to
 * that map is synchronized on the map itself.
 */
package br.com.normerio.revsupernoandroid3.utils.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.utils.performance.DpsRunnable;

import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {

    private final static WeakHashMap<Runnable, DpsRunnable> _runnableMap = new WeakHashMap<Runnable, DpsRunnable>();
    private final static Handler                _uiHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {

    }

    /**
     * Each factory keeps its own counter, so the first thread from
     * getNamedThreadFactory("NetworkExecutor") is named NetworkExecutor-Thread-0 and the next is
     * NetworkExecutor-Thread-1.
     */
    public static ThreadFactory getNamedThreadFactory(final String name) {
        return new ThreadFactory() {
            private int count = 0;

            @Override
            public Thread newThread(Runnable r) {
                final Thread result = Executors.defaultThreadFactory().newThread(r);
                result.setName(name + "-Thread-" + count++);
                return result;
            }
        };
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     *
     * Garante que a runnable sera executada em thread de UI
     */
    public void runOnUiThread(final Runnable runnable) {
        Runnable actualRunnable = runnable;

        if (DpsLogCategory.PERFORMANCE.isEnabled()) {
            synchronized (_runnableMap) {
                actualRunnable = new DpsRunnable(runnable);
                _runnableMap.put(runnable, (DpsRunnable) actualRunnable);
            }
        }

        // On the main thread the runnable runs at once instead of being queued. The wrapper is
        // still recorded in the map.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            actualRunnable.run();
        } else {
            _uiHandler.post(actualRunnable);
        }
    }

    public void postOnUiThread(final Runnable runnable, final long delayMillis, final boolean removeCallbacks) {

        Runnable actualRunnable = runnable;

        // Before posting, any pending post of the same runnable is cancelled. With performance
        // logging on, the recorded wrapper is looked up, because that wrapper is what the Handler
        // holds.
        if (removeCallbacks) {
            if (DpsLogCategory.PERFORMANCE.isEnabled()) {
                synchronized (_runnableMap) {
                    actualRunnable = _runnableMap.get(runnable);
                    if (actualRunnable != null) {
                        _runnableMap.remove(runnable);
                    }
                }
            }

            _uiHandler.removeCallbacks(actualRunnable);
        }

        // A fresh wrapper replaces any earlier map entry, so a later removal finds this post.
        if (DpsLogCategory.PERFORMANCE.isEnabled()) {
            synchronized (_runnableMap) {
                actualRunnable = new DpsRunnable(runnable);
                _runnableMap.put(runnable, (DpsRunnable) actualRunnable);
            }
        }

        // A delay of zero or less posts immediately.
        if (delayMillis > 0) {
            _uiHandler.postDelayed(actualRunnable, delayMillis);
        } else {
            _uiHandler.post(actualRunnable);
        }
    }

    @SuppressWarnings("static-method")
	public void post(final View view, final Runnable run) {
        view.post(run);
    }

    public void removeUiThreadRunnable(final Runnable runnable) {

        Runnable actualRunnable = runnable;

        if (DpsLogCategory.PERFORMANCE.isEnabled()) {
            synchronized (_runnableMap) {
                actualRunnable = _runnableMap.get(runnable);
                if (actualRunnable != null) {
                    _runnableMap.remove(runnable);
                }
            }
        }

        // The map lookup returns null when no wrapper was recorded. In that case nothing is
        // removed.
        if (actualRunnable != null) {
            _uiHandler.removeCallbacks(actualRunnable);
        }
    }

}
