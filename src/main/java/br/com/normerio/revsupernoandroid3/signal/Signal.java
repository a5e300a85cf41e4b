package br.com.normerio.revsupernoandroid3.signal;

/**
 * Something that can be listened to: handlers added here are called with the data each time the
 * owner dispatches it, until they are removed.
 */
public interface Signal<T> {

    interface Handler<T> {
        void onDispatch(T data);
    }

    void add(Handler<T> handler);

    void remove(Handler<T> handler);
}
