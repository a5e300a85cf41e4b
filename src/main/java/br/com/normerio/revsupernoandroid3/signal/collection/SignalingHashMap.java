package br.com.normerio.revsupernoandroid3.signal.collection;

import br.com.normerio.revsupernoandroid3.signal.SignalFactory;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * A HashMap for model objects that expose signals. Its signal factory is set once by the graph's
 * static injection at start.
 */
public class SignalingHashMap<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 1L;

    @Inject
    static SignalFactory _signalFactory;

    public SignalingHashMap() {
    }
}
