package br.com.normerio.revsupernoandroid3.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Proof of who is modifying a model object. Every operation holds its own key and passes it to
 * the setters it calls; an owner busy with a state-changing operation accepts only that
 * operation's key. Keys are compared by identity.
 */
public final class ModificationKey {

    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final long _id = NEXT_ID.getAndIncrement();

    public ModificationKey() {
    }

    @Override
    public String toString() {
        return "ModificationKey#" + _id;
    }
}
