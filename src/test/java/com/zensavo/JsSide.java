/*
 * The test application must be a ReactApplication, because every helper starts from the context
 * its React Native host currently holds. Tests fetch modules through it, catch events with listen
 * and settle promises into Result.
 */
package com.zensavo;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Plays the JavaScript side in tests: takes modules from the app's React Native host, keeps what a promise settles to, hears events. */
public class JsSide {
    public static ReactContext reactContext() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    @SuppressWarnings("unchecked")
    public static <T> T module(String name) {
        // The cast is unchecked, so a wrong type argument fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) reactContext().getNativeModule(name);
    }

    /** Events that native code sent, as event name and data, in order. */
    public static List<Object[]> listen() {
        List<Object[]> events = new ArrayList<>();
        reactContext().registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> events.add(new Object[]{name, data}));
        return events;
    }

    public static String field(Object[] event, String name) {
        // Event data must be a ReadableMap, because event[1] is cast to one.
        return ((ReadableMap) event[1]).getString(name);
    }

    /**
     * settled turns true on either outcome. Tests check it together with error to know that a call
     * finished without rejecting.
     */
    public static class Result implements Promise {
        public Object value;
        public Throwable error;
        public boolean settled;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled = true;
        }

        @Override
        public void reject(Throwable throwable) {
            error = throwable;
            settled = true;
        }
    }
}
