package br.com.normerio.revsupernoandroid3.signal;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the signals that model objects, view controllers and the preflight model expose.
 */
@Singleton
public class SignalFactory {

    @Inject
    public SignalFactory() {
    }

    public <T> SignalImpl<T> createSignal() {
        return new SignalImpl<T>();
    }

    /**
     * The owner's side of a signal: besides adding and removing handlers it can dispatch. A
     * dispatch calls the handlers present when it starts, in the order they were added; a handler
     * removed by an earlier handler of the same dispatch is not called, and one added during a
     * dispatch is first called by the next one. A handler added twice is called once.
     */
    public static class SignalImpl<T> implements Signal<T> {

        private final List<Handler<T>> _handlers = new ArrayList<Handler<T>>();

        SignalImpl() {
        }

        @Override
        public void add(Handler<T> handler) {
            synchronized (_handlers) {
                if (!_handlers.contains(handler)) {
                    _handlers.add(handler);
                }
            }
        }

        @Override
        public void remove(Handler<T> handler) {
            synchronized (_handlers) {
                _handlers.remove(handler);
            }
        }

        public void dispatch(T data) {
            List<Handler<T>> snapshot;
            synchronized (_handlers) {
                snapshot = new ArrayList<Handler<T>>(_handlers);
            }
            for (Handler<T> handler : snapshot) {
                boolean stillAdded;
                synchronized (_handlers) {
                    stillAdded = _handlers.contains(handler);
                }
                if (stillAdded) {
                    handler.onDispatch(data);
                }
            }
        }
    }
}
