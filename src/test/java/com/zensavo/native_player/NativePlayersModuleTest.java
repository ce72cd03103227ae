/*
 * Checks openHtmlOrPptx, called with a React Native map. It must start NPMainActivity in a new
 * task and copy every map entry into the intent extras with its type kept. It must also add the
 * exit broadcast action and a component name that resolves to exactly one registered receiver.
 */
package com.zensavo.native_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.zensavo.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import mobile.enocta.com.nativeplayer.NPMainActivity;

@RunWith(PlayerTestRunner.class)
public class NativePlayersModuleTest {
    @Test
    public void openHtmlOrPptxStartsThePlayerWithEveryEntry() {
        Map<String, Object> args = new HashMap<>();
        // The int, boolean and string entries cover three value types, and the extras must keep
        // each one as its own type.
        args.put("NPCourseType", 6);
        args.put("NP_IS_STARED", true);
        args.put("NPUserID", "501");
        NativePlayersModule module = JsSide.module("NativePlayers");
        module.openHtmlOrPptx(Arguments.makeNativeMap(args));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NPMainActivity.class.getName(), intent.getComponent().getClassName());
        // The start is recorded on the application context rather than on an activity, and Android
        // needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Bundle extras = intent.getExtras();
        assertEquals(6, extras.get("NPCourseType"));
        assertEquals(true, extras.get("NP_IS_STARED"));
        assertEquals("501", extras.get("NPUserID"));
        assertEquals("com.zensavo.native_player.NpBroadcastReciever.PLAYER_EXITED", extras.getString("ARG_BROAD_CAST_ACTION"));
        // Builds an explicit intent for the named component and asks the package manager which
        // receivers match it. Exactly one match means the exit broadcast has a declared receiver
        // to reach.
        Intent exit = new Intent().setComponent(extras.getParcelable("BROADCAST_COMPONENT_NAME"));
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(exit, 0).size());
    }
}
