/*
 * Front end for the Adobe Mobile analytics library. Every tracking, lifecycle, privacy or
 * push-identifier call builds an AnalyticsEvent, stamps it with network status and screen
 * orientation, logs it and posts it as a Message to an AnalyticsEventHandler that is created on
 * the first send. Opt-in state is held in _optInStatus; setPrivacyStatus fixes it from an explicit
 * choice, the saved preference or a preview-build default, and forwards it as a SET_PRIVACY event.
 * The consent dialog saves the user's answer to preferences before calling setPrivacyStatus, which
 * is what makes isOptInDialogRequired return false afterwards. Metric maps from callers are merged
 * by combineMetrics into a ConcurrentHashMap.
 */
package br.com.normerio.revsupernoandroid3.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.provider.Settings;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.articlemodel.parser.OverlayType;
import br.com.normerio.revsupernoandroid3.chrome.ChromeAlertDialog;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.utils.AlertUtils;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.NetworkUtils;
import br.com.normerio.revsupernoandroid3.utils.PreferencesService;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Visitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AnalyticsTracker {

    /**
     * Activity the current _alertDialog was built for; a later prompt reuses the dialog only for
     * this same instance.
     */
    private Activity _cachedActivity = null;

    /**
     * Null when no prompt exists or after dismissEnableUsageTrackerPrompt.
     */
    private AlertDialog _alertDialog;

    /**
     * Stays false until setPrivacyStatus has run at least once.
     */
    private boolean _optInStatus = false;

    @Inject
    PreferencesService _preferencesService;
    @Inject
    SettingsService _settingsService;
    @Inject
    AlertUtils _alertUtils;
    @Inject
    DeviceUtils _deviceUtils;
    @Inject
    NetworkUtils _networkUtils;

    /**
     * Created on the first sendMessageToLibrary call; _handlerLock and _isHandlerInitialized make
     * that happen once even when the first events arrive from several threads.
     */
    private AnalyticsEventHandler _analyticsHandler;
    private boolean _isHandlerInitialized = false;
    private final Object _handlerLock = new Object();

    @Inject
    public AnalyticsTracker() {
    }

    public boolean isOptInDialogRequired() {
        Boolean confStatus = _settingsService.getBoolean("Analytics/ShowOptInDialog");
        // True only when the config flag is explicitly true, the build is not a preview, and no
        // choice has been stored yet; the null check comes first so the unboxing of confStatus
        // cannot throw.
        return confStatus != null && confStatus == true && !_settingsService.isPreview() &&
                _preferencesService.getBoolean(PreferencesService.ANALYTICS_USAGE_TRACKING_STATUS) == null;
    }

    /**
     * Accepts three states: true and false are an explicit answer, while null means restore from
     * preferences.
     */
    public void setPrivacyStatus(final Boolean userHasOptedIn) {

        // No explicit choice given: fall back to the saved status
        if (userHasOptedIn == null) {

            Boolean savedOptInStatus = _preferencesService.getBoolean(PreferencesService.ANALYTICS_USAGE_TRACKING_STATUS);

            //if there is no saved opt-in status , set to false as default on preview releases
            if (savedOptInStatus == null) {
                // Example: with no saved value, a preview build ends up opted out and any other
                // build ends up opted in.
                if (_settingsService.isPreview())
                    _optInStatus = false;
                else
                    _optInStatus = true;

            } else
                _optInStatus = savedOptInStatus;
        }
//        True is passed in to the method if the user clicks Yes
//        on the "Tracking Permission" Dialog Box
        else if (userHasOptedIn) {
            _optInStatus = true;
        }
//        False is passed in to the method if the user clicks No to the permission dialog
        else {
            _optInStatus = false;
        }

        // Send the opt in/out state of the application to the library
        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEvent.EventType.SET_PRIVACY);
        // The event carries the resolved status and is sent on every call, even when the status
        // has not changed.
        event.configValue = _optInStatus;
        sendMessageToLibrary(event);
    }

    public boolean isOptedIn() {
        return _optInStatus;
    }

    //    Shows the "Enable Usage Tracking" dialog, reusing the existing one for the same activity
//    If allowed ==> opts in
//    If denied  ==> opts out
    public void showEnableUsageTrackerPrompt(final Activity activity) {

        // The dialog is reused only for the same activity instance (reference comparison), and it
        // is re-shown only if it is currently hidden.
        if (_alertDialog != null && activity == _cachedActivity) {
            if (!_alertDialog.isShowing()) {
                _alertDialog.show();
            }
        } else {
            // For a new activity, or when no dialog exists, any old dialog is dismissed so that at
            // most one prompt is tracked.
            dismissEnableUsageTrackerPrompt();

            ChromeAlertDialog builder = _alertUtils.createAlertBuilder();
            builder.setTitle(activity.getResources().getString(R.string.alert_enable_tracking_title));
            builder.setMessage(activity.getResources().getString(R.string.alert_enable_tracking));
            builder.setPositiveButton(R.string.alert_allow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Store the status so we don't ask again
                    _preferencesService.setBoolean(PreferencesService.ANALYTICS_USAGE_TRACKING_STATUS, true);
                    // The preference is written before setPrivacyStatus runs, so later
                    // null-argument calls and isOptInDialogRequired see the stored answer.
                    setPrivacyStatus(true);
                }
            });
            builder.setNegativeButton(R.string.alert_do_not_allow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Store the status so that we don't ask again
                    _preferencesService.setBoolean(PreferencesService.ANALYTICS_USAGE_TRACKING_STATUS, false);
                    setPrivacyStatus(false);
                }
            });
            // Not cancelable, so the dialog closes only through one of the two buttons, and each
            // button records a choice.
            builder.setCancelable(false);
            _alertDialog = builder.show();
            _cachedActivity = activity;
        }
    }

    /**
     * After this, _cachedActivity still points at the old activity, but because _alertDialog is
     * null the next prompt builds a new dialog.
     */
    public void dismissEnableUsageTrackerPrompt() {
        if (_alertDialog != null) {
            _alertDialog.dismiss();
            _alertDialog = null;
        }
    }

    /**
     * Returns the unique device identifier used by Adobe.
     */
    public static String getTrackingIdentifier() {
        // Uses the analytics tracking id first and falls back to the Marketing Cloud visitor id;
        // it returns null when both are null.
        String id = Analytics.getTrackingIdentifier();

        if (id == null)
            id = Visitor.getMarketingCloudId();

        return id;
    }

    public String getDeviceId() {
        String deviceId;

        // Preflight builds always use ANDROID_ID; other builds use the Adobe identifier and fall
        // back to ANDROID_ID only when that is null.
        if (MainApplication.isPreflight()) {
            deviceId = Settings.Secure.getString(MainApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            deviceId = getTrackingIdentifier();
            if (deviceId == null) {
                deviceId = Settings.Secure.getString(MainApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId;
    }

    public void setPushIdentifier(String token) {
        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEvent.EventType.SET_PUSH_IDENTIFIER);
        event.pushIdentifier = token;
        sendMessageToLibrary(event);
    }

    public void trackAction(String eventName, Map<String, Object>... dataMaps) {
        // With varargs and no maps, dataMaps is an empty array, so data is an empty map rather
        // than null.
        Map<String, Object> data = combineMetrics(dataMaps);
        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEvent.EventType.ACTION, eventName, data);
        sendMessageToLibrary(event);
    }

    public void trackState(String eventName, String stateId, Map<String, Object>... dataMaps) {
        Map<String, Object> data = combineMetrics(dataMaps);
        // These keys are written after the merge, so they override any caller values for them;
        // ConcurrentHashMap rejects null values, so a null eventName throws NullPointerException
        // here.
        data.put("dps.state", eventName);
        data.put("dps.event", eventName);
        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEvent.EventType.STATE, eventName, data, stateId);
        sendMessageToLibrary(event);
    }

//    To track a media element lifecycle event such as start, stop, update, default etc.
    public void trackMedia(String eventName, Map<String, Object>... dataMaps) {

        final Map<String, Object> data = combineMetrics(dataMaps);

        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEvent.EventType.MEDIA, eventName, data);
        sendMessageToLibrary(event);
    }

    public void trackApplicationLaunched(Context context) {
        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEvent.EventType.APP_LAUNCH);
        event.context = context;
        sendMessageToLibrary(event);
    }

    public void onActivityResume(Activity activity) {
        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEvent.EventType.APP_RESUME);
        event.activity = activity;
        sendMessageToLibrary(event);
    }

    public void onActivityPause() {
        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEvent.EventType.APP_PAUSE);
        sendMessageToLibrary(event);
    }

    public void trackURLClick(String url, UrlDestination urlDestination,
                              Map<String, Object>... dataMaps) {
        Map<String, Object> combinedDataMaps = combineMetrics(dataMaps);

        // The merged map is null only when the varargs array itself is null; in that case a new
        // map is started with dps.rich.type set to APPLICATION.
        if (combinedDataMaps == null) {
            combinedDataMaps = new ConcurrentHashMap<>();
            combinedDataMaps.put("dps.rich.type", OverlayType.APPLICATION);
        }
        // Add URL click data
        combinedDataMaps.put("dps.rich.url", url);
        // The enum constant itself is stored; its toString yields the label, for example
        // IN_WEB_VIEWER gives "InWebViewer".
        combinedDataMaps.put("dps.rich.destination", urlDestination);

        // Passed as a single map, which trackAction copies into a fresh merged map.
        trackAction("URLClick", combinedDataMaps);
    }

    /**
     * Each constant's toString returns the label given to its constructor instead of the constant
     * name.
     */
    public enum UrlDestination {

        IN_APP_VIEWER("InAppViewer"),
        IN_DEVICE_BROWSER("InDeviceBrowser"),
        IN_WEB_VIEWER("InWebViewer");

        private String _destination;

        private UrlDestination(String destination) {
            _destination = destination;
        }

        @Override
        public String toString() {
            return _destination;
        }
    }

    private void sendMessageToLibrary(AnalyticsEvent event) {
        // The lock covers only handler creation; event enrichment and sending happen outside it.
        synchronized (_handlerLock) {
            if (!_isHandlerInitialized) {
                _analyticsHandler = new AnalyticsEventHandler(
                        this);
                _isHandlerInitialized = true;
            }
        }
        // Network state and orientation are read at send time, not at the time the caller built
        // the event.
        event.addNetwork(_networkUtils.isOnline());
        event.addOrientation(_deviceUtils.getCurrentOrientation());

        if (event.eventData != null)
            DpsLog.d(DpsLogCategory.ANALYTICS, "Sending event to the library: eventType:%s, eventName:%s, data:%s",
                    event.type, event.eventName, event.eventData.toString());
        else
            DpsLog.d(DpsLogCategory.ANALYTICS, "Sending event to the library: eventType:%s, eventName:%s with No Data",
                    event.type, event.eventName);

        final Message msg = new Message();
        // The handler receives what set to 1 together with the event in obj.
        msg.what = 1;
        msg.obj = event;

        _analyticsHandler.sendMessage(msg);
    }

    /**
     * Merges the maps left to right, so a later map wins on a duplicate key: {a=1} and then {a=2}
     * give {a=2}. A null array returns null and an empty array returns an empty map. Because
     * ConcurrentHashMap is used, a null element map, null key or null value throws
     * NullPointerException.
     */
    public static Map<String, Object> combineMetrics(
            Map<String, Object>... dataMaps) {
        Map<String, Object> combinedMetrics = null;
        if (dataMaps != null) {
            combinedMetrics = new ConcurrentHashMap<>();
            for (final Map<String, Object> dataMap : dataMaps)
                combinedMetrics.putAll(dataMap);
        }
        return combinedMetrics;
    }

}
