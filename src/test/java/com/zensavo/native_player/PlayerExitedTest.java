/*
 * Runs the whole round trip from the JavaScript side. The launch extras from Launch become a
 * bridge map, which opens the player through NativePlayersModule. The started intent then drives a
 * real NPMainActivity. Finishing with a save must emit one PlayerExited event carrying the saved
 * AICC data and the launch ids. A later broadcast with a different action is logged but must not
 * add a second event.
 */
package com.zensavo.native_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.zensavo.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;

@RunWith(PlayerTestRunner.class)
public class PlayerExitedTest {
    @Test
    public void playerStartedFromJsSendsItsDataBackAsPlayerExited() {
        List<Object[]> events = JsSide.listen();
        Bundle extras = Launch.intent("demo", "1", Launch.FRESH_AICC).getExtras();
        Map<String, Object> args = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Ints are turned into doubles because JavaScript numbers reach a React Native bridge
            // map as doubles, so the module sees what the app would send.
            args.put(key, value instanceof Integer ? (Object) ((Integer) value).doubleValue() : value);
        }
        ((NativePlayersModule) JsSide.module("NativePlayers")).openHtmlOrPptx(Arguments.makeNativeMap(args));
        NPMainActivity activity = Launch.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Finishing with a save sends the exit broadcast, and the event reaches the listener
        // asynchronously, so the next line waits for it.
        activity.finishWithSave(0);
        Launch.waitUntil(() -> !events.isEmpty());
        Object[] event = events.get(0);
        assertEquals("PlayerExited", event[0]);
        assertTrue(JsSide.field(event, "data").startsWith("[core]\r\nlesson_status=I\r\nlesson_location=ITEM_P1\r\n"));
        assertEquals("putParam", JsSide.field(event, "command"));
        // 12, 1 and 9001 are the NPUnitID, NP_INTERACTION_TYPE and NP_INTERACTION_ID values that
        // Launch.intent put into the extras.
        assertEquals("12", JsSide.field(event, "unitID"));
        assertEquals("1", JsSide.field(event, "interactionType"));
        assertEquals("9001", JsSide.field(event, "interactionID"));

        activity.sendBroadcast(activity.createBroadcastIntent("gaData"));
        // The receiver's log line proves the gaData broadcast was handled before the event count
        // is checked, so a late extra event would still be caught.
        Launch.waitUntil(() -> !ShadowLog.getLogsForTag("NpBroadcastReciever").isEmpty());
        assertEquals(1, events.size());
    }
}
