/*
 * Receives broadcasts from the native player. For the courseData type it forwards five string
 * extras to JavaScript as a PlayerExited event, through the static React context that
 * NativePlayersModule sets. gaData is only logged, and any other type is ignored.
 */
package com.zensavo.native_player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class NpBroadcastReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String broadcastType = intent.getStringExtra("broadcastType");
        // equalsIgnoreCase is called on the constant, so a missing broadcastType does not throw.
        if ("courseData".equalsIgnoreCase(broadcastType)) {
            String courseAiccOrScormData = intent.getStringExtra("courseAiccOrScormData");
            String unitId = intent.getStringExtra("unitID");
            String interactionType = intent.getStringExtra("interactionType");
            String command = intent.getStringExtra("command");
            String interactionId = intent.getStringExtra("interactionID");

            WritableMap args = Arguments.createMap();
            // The course payload is passed to JavaScript as data; absent extras arrive as null.
            args.putString("data", courseAiccOrScormData);
            args.putString("unitID", unitId);
            args.putString("interactionType", interactionType);
            args.putString("command", command);
            args.putString("interactionID", interactionId);

            // Throws if NativePlayersModule has never been constructed, because staticReactContext
            // is then null.
            NativePlayersModule.staticReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("PlayerExited", args);
        } else if ("gaData".equalsIgnoreCase(broadcastType)) {
            Log.e("NpBroadcastReciever", "gaData not implemented, yet");
        }

    }
}
