/*
 * Checks a signal's dispatch rules: a handler added twice is called once per dispatch, a handler
 * removed before a dispatch is skipped, and a handler removed by an earlier handler during a
 * dispatch is not called in that dispatch or later ones.
 */
package br.com.normerio.revsupernoandroid3.signal;

import br.com.normerio.revsupernoandroid3.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SignalTest extends AppTestBase {

    @Test
    public void dispatchReachesHandlersAddedAndNotRemovedInOrder() {
        final SignalFactory.SignalImpl<PropertyChange<String>> signal = get(SignalFactory.class).createSignal();
        final List<String> calls = new ArrayList<String>();
        final Signal.Handler<PropertyChange<String>> second = new Signal.Handler<PropertyChange<String>>() {
            @Override
            public void onDispatch(PropertyChange<String> data) {
                calls.add("second " + data.getNewValue());
            }
        };
        Signal.Handler<PropertyChange<String>> first = new Signal.Handler<PropertyChange<String>>() {
            @Override
            public void onDispatch(PropertyChange<String> data) {
                calls.add("first " + data.getPropertyName() + " " + data.getOldValue() + "->" + data.getNewValue());
                // Removing a later handler during the dispatch keeps it from being called.
                signal.remove(second);
            }
        };
        Signal.Handler<PropertyChange<String>> removed = new Signal.Handler<PropertyChange<String>>() {
            @Override
            public void onDispatch(PropertyChange<String> data) {
                calls.add("removed");
            }
        };
        signal.add(first);
        signal.add(removed);
        signal.add(second);
        // first is added a second time, yet the expected calls show it running once per dispatch.
        signal.add(first);
        signal.remove(removed);

        // The arguments are source, property name, old value, new value and this, as the first
        // handler's output reads back.
        signal.dispatch(new PropertyChange<String>("source", "title", "old", "new", this));
        signal.dispatch(new PropertyChange<String>("source", "title", "new", "newer", this));

        // second never appears: first removes it during the first dispatch, before its turn comes.
        assertEquals(Arrays.asList("first title old->new", "first title new->newer"), calls);
    }
}
