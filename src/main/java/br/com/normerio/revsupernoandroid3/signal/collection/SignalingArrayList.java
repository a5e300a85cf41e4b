package br.com.normerio.revsupernoandroid3.signal.collection;

import br.com.normerio.revsupernoandroid3.signal.SignalFactory;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * An ArrayList for model objects that expose signals. Its signal factory is set once by the
 * graph's static injection at start.
 */
public class SignalingArrayList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    @Inject
    static SignalFactory _signalFactory;

    public SignalingArrayList() {
    }
}
