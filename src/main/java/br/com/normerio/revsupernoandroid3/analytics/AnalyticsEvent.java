package br.com.normerio.revsupernoandroid3.analytics;

import android.app.Activity;
import android.content.Context;

import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;

import java.util.Map;

/**
 * One message for the analytics library, built by AnalyticsTracker and handed to the library by
 * AnalyticsEventHandler. Which fields are used depends on the type.
 */
public class AnalyticsEvent {

    public enum EventType {
        /** configValue holds the opt-in status. */
        SET_PRIVACY,
        /** pushIdentifier holds the push token. */
        SET_PUSH_IDENTIFIER,
        /** eventName and eventData. */
        ACTION,
        /** eventName, eventData and stateId. */
        STATE,
        /** eventName and eventData. */
        MEDIA,
        /** context holds the application context. */
        APP_LAUNCH,
        /** activity holds the resumed activity. */
        APP_RESUME,
        APP_PAUSE
    }

    public static final String NETWORK_KEY = "dps.device.network";
    public static final String ORIENTATION_KEY = "dps.device.orientation";

    public final EventType type;
    public final String eventName;
    /**
     * Null for the events that carry no data.
     */
    public final Map<String, Object> eventData;
    /**
     * Name of the page (screen) a state event reports.
     */
    public final String stateId;

    public Boolean configValue;
    public String pushIdentifier;
    public Context context;
    public Activity activity;

    public AnalyticsEvent(EventType type) {
        this(type, null, null, null);
    }

    public AnalyticsEvent(EventType type, String eventName, Map<String, Object> eventData) {
        this(type, eventName, eventData, null);
    }

    public AnalyticsEvent(EventType type, String eventName, Map<String, Object> eventData, String stateId) {
        this.type = type;
        this.eventName = eventName;
        this.eventData = eventData;
        this.stateId = stateId;
    }

    /**
     * Adds whether the device was online, to events that carry data.
     */
    public void addNetwork(boolean isOnline) {
        if (eventData != null) {
            eventData.put(NETWORK_KEY, isOnline ? "Online" : "Offline");
        }
    }

    /**
     * Adds the screen orientation, to events that carry data.
     */
    public void addOrientation(DeviceUtils.Orientation orientation) {
        if (eventData != null) {
            eventData.put(ORIENTATION_KEY, orientation.toString());
        }
    }
}
