package br.com.normerio.revsupernoandroid3.signal;

/**
 * One changed property of an object, as handed to the handlers of its changed signal: the object
 * that changed, the property's name, its value before and after, and the caller that made the
 * change (so a handler can tell its own changes from others').
 */
public class PropertyChange<T> {

    private final T _source;
    private final String _propertyName;
    private final Object _oldValue;
    private final Object _newValue;
    private final Object _caller;

    public PropertyChange(T source, String propertyName, Object oldValue, Object newValue, Object caller) {
        _source = source;
        _propertyName = propertyName;
        _oldValue = oldValue;
        _newValue = newValue;
        _caller = caller;
    }

    public T getSource() {
        return _source;
    }

    public String getPropertyName() {
        return _propertyName;
    }

    public Object getOldValue() {
        return _oldValue;
    }

    public Object getNewValue() {
        return _newValue;
    }

    public Object getCaller() {
        return _caller;
    }

    @Override
    public String toString() {
        return "PropertyChange{" + _propertyName + ": " + _oldValue + " -> " + _newValue + "}";
    }
}
