/*
 * Stand-in for the analytics library's Analytics entry point (com.adobe.mobile.Analytics), which
 * is not part of this project. It sends nothing anywhere: every call is printed and recorded, so a
 * run (or a test, through getCalls) shows what reached the library.
 */
package com.adobe.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Analytics {

    /**
     * One recorded call: the method name and the arguments it got.
     */
    public static final class Call {
        public final String method;
        public final List<Object> args;

        Call(String method, Object... args) {
            this.method = method;
            this.args = Collections.unmodifiableList(Arrays.asList(args));
        }

        @Override
        public String toString() {
            return method + args;
        }
    }

    private static final List<Call> CALLS = new ArrayList<>();

    private Analytics() {
    }

    static synchronized void record(String method, Object... args) {
        Call call = new Call(method, args);
        CALLS.add(call);
        System.out.println("[analytics stand-in] " + call);
    }

    /**
     * The calls received so far, oldest first.
     */
    public static synchronized List<Call> getCalls() {
        return new ArrayList<>(CALLS);
    }

    public static synchronized void clearCalls() {
        CALLS.clear();
    }

    public static void trackAction(String action, Map<String, Object> contextData) {
        record("trackAction", action, contextData);
    }

    public static void trackState(String state, Map<String, Object> contextData) {
        record("trackState", state, contextData);
    }

    public static void trackMedia(String name, Map<String, Object> contextData) {
        record("trackMedia", name, contextData);
    }

    public static void setPrivacyStatus(Boolean optedIn) {
        record("setPrivacyStatus", optedIn);
    }

    public static void setPushIdentifier(String token) {
        record("setPushIdentifier", token);
    }

    public static void setContext(Context context) {
        record("setContext", context);
    }

    public static void collectLifecycleData(Activity activity) {
        record("collectLifecycleData", activity);
    }

    public static void pauseCollectingLifecycleData() {
        record("pauseCollectingLifecycleData");
    }

    public static void processReferrer(Context context, Intent intent) {
        record("processReferrer", context, intent);
    }

    /**
     * The stand-in has no tracking identifier.
     */
    public static String getTrackingIdentifier() {
        record("getTrackingIdentifier");
        return null;
    }
}
