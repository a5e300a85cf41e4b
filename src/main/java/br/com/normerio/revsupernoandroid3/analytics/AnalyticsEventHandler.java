package br.com.normerio.revsupernoandroid3.analytics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.adobe.mobile.Analytics;

/**
 * Hands the events queued by AnalyticsTracker to the analytics library, one at a time on the main
 * thread, in the order they were sent. Each message carries its AnalyticsEvent as msg.obj.
 */
public class AnalyticsEventHandler extends Handler {

    /**
     * Created by the tracker whose events it delivers.
     */
    public AnalyticsEventHandler(AnalyticsTracker tracker) {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        final AnalyticsEvent event = (AnalyticsEvent) msg.obj;
        switch (event.type) {
            case SET_PRIVACY:
                Analytics.setPrivacyStatus(event.configValue);
                break;
            case SET_PUSH_IDENTIFIER:
                Analytics.setPushIdentifier(event.pushIdentifier);
                break;
            case ACTION:
                Analytics.trackAction(event.eventName, event.eventData);
                break;
            case STATE:
                // The library names a state by its page; the event name travels in the data.
                Analytics.trackState(event.stateId, event.eventData);
                break;
            case MEDIA:
                Analytics.trackMedia(event.eventName, event.eventData);
                break;
            case APP_LAUNCH:
                Analytics.setContext(event.context);
                break;
            case APP_RESUME:
                Analytics.collectLifecycleData(event.activity);
                break;
            case APP_PAUSE:
                Analytics.pauseCollectingLifecycleData();
                break;
        }
    }
}
