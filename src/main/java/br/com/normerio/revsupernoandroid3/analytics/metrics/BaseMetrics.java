package br.com.normerio.revsupernoandroid3.analytics.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared part of the metrics classes: a set of values kept under "prefix.key" names, handed out
 * as a map for AnalyticsTracker to combine. Null values are never kept, because the tracker's
 * combined map does not accept them: setting a key to null removes it.
 */
public abstract class BaseMetrics {

    private final String _prefix;
    private final Map<String, Object> _data = new HashMap<>();

    protected BaseMetrics(String prefix) {
        _prefix = prefix;
    }

    public void setData(String key, Object value) {
        if (value == null) {
            _data.remove(_prefix + "." + key);
        } else {
            _data.put(_prefix + "." + key, value);
        }
    }

    public Object getData(String key) {
        return _data.get(_prefix + "." + key);
    }

    /**
     * A copy, so later changes to these metrics do not reach an event already sent.
     */
    public Map<String, Object> getMapForObject() {
        return new HashMap<>(_data);
    }

    public void clearMetrics() {
        _data.clear();
    }

    /**
     * Page name "Kind:name", or just the kind when there is no name.
     */
    protected static String pageName(String kind, Object name) {
        return name == null ? kind : kind + ":" + name;
    }
}
