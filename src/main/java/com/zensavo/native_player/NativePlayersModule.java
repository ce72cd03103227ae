/*
 * Starts NPMainActivity from JavaScript, copying the argument map into Intent extras. It adds a
 * broadcast action and a receiver component so the player can report back to NpBroadcastReciever.
 * The constructor puts its React context in a static field, which the receiver uses to emit
 * events. This module must therefore be created before any broadcast arrives.
 */
package com.zensavo.native_player;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.Iterator;
import java.util.Map;

import mobile.enocta.com.nativeplayer.NPMainActivity;

public class NativePlayersModule extends ReactContextBaseJavaModule {
    public static ReactApplicationContext staticReactContext;
    private final ReactApplicationContext reactContext;

    public NativePlayersModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        this.staticReactContext = this.reactContext;
    }

    @Override
    public String getName() {return "NativePlayers";}

    @ReactMethod
    public void openHtmlOrPptx(ReadableMap argumentMap) {
        ContextWrapper context = this.reactContext;
        Intent intentToStart = new Intent(context, NPMainActivity.class);
        // Needed because the activity is started from a context that is not an Activity.
        intentToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // JS numbers arrive as Double and are passed on as int extras
        Iterator<Map.Entry<String, Object>> iterator = argumentMap.getEntryIterator();
        while (iterator.hasNext()) {

            Map.Entry<String, Object> ent = iterator.next();
            String argKey = ent.getKey();
            Object argValue = ent.getValue();

            // Doubles are narrowed to int, so 2.7 becomes 2 and values outside the int range clamp
            // to its limits. Other types go in as toString text, and a null value throws here
            // because getClass is called on it.
            if (argValue.getClass() == Double.class)
                intentToStart.putExtra(argKey, ((Double) argValue).intValue());
            else if (argValue.getClass() == Boolean.class)
                intentToStart.putExtra(argKey, ((Boolean) argValue).booleanValue());
            else
                intentToStart.putExtra(argKey, argValue.toString());
        }

        // These are put after the loop, so they override any same-named entries from JavaScript.
        intentToStart.putExtra("ARG_BROAD_CAST_ACTION", "com.zensavo.native_player.NpBroadcastReciever.PLAYER_EXITED");
        intentToStart.putExtra("BROADCAST_COMPONENT_NAME", new ComponentName(context, NpBroadcastReciever.class));

        context.startActivity(intentToStart);
    }
}
