/*
 * Runs the whole player in one Robolectric test, doing the work the JavaScript side would do. The
 * order of steps matters. The content server starts first because two launch entries take its
 * URLs. The module is called before the activity is built because the test replays the intent the
 * module started. The course configuration must be loaded before the menu button is clicked. Only
 * then is the window drawn to a file.
 */
package com.zensavo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.zensavo.native_player.NativePlayersModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import contentserver.ContentServer;
import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import mobile.enocta.com.nativeplayer.R;

/**
 * The start: the app runs under Robolectric, and this plays the JavaScript side. It takes the NativePlayers module
 * from the app's React Native host and opens the sample course (stubs/courses/demo, served by the content server
 * stand-in); the player loads it, and the first page with the menu open is saved as target/player-start.png.
 */
@RunWith(PlayerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h600dp-land")
public class StartExample {
    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(new File("stubs/courses"));

        // What the JavaScript side passes to NativePlayers.openHtmlOrPptx.
        Map<String, Object> course = new HashMap<>();
        // The course folder name is appended to the server's base URL, so the player reads demo
        // from the served stubs/courses directory.
        course.put("NPCourseBaseHtmlURL", server.baseUrl() + "/demo");
        course.put("NPUserToken", "demo-token");
        course.put("NPUserID", "501");
        course.put("NP_AICC_OR_SCORM_SYSTEM_ID", "77");
        course.put("NP_INTERACTION_ID", "9001");
        course.put("NPUnitID", "12");
        // NPCourseType is the only Integer in the map and NP_IS_STARED the only Boolean; every
        // other value is passed as a String.
        course.put("NPCourseType", 6);
        course.put("NPActivityID", "300");
        course.put("NP_IS_STARED", false);
        course.put("NP_INTERACTION_TYPE", "3");
        // The SCORM data is one string of CRLF-separated name=value lines.
        course.put("NP_AICC_OR_SCORM_DATA", "cmi.learner_name=New User\r\ncmi.entry=ab-initio\r\n");
        course.put("NPCourseTitle", "Demo Course");
        course.put("EVID_CLIENT_ID", "demo-client");
        course.put("EVID_SERVIVE_URL", server.videoServiceUrl());
        ReactApplication app = (ReactApplication) RuntimeEnvironment.getApplication();
        // The chain needs a current React context; without one, getNativeModule would be called on
        // null and throw.
        NativePlayersModule players = (NativePlayersModule) app.getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule("NativePlayers");
        // Arguments.makeNativeMap turns the Java map into the native map that the module method
        // takes, as the bridge would deliver it.
        players.openHtmlOrPptx(Arguments.makeNativeMap(course));

        // Android starts the activity that the module asked for.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist before the wait and the click below.
        NPMainActivity player = Robolectric.buildActivity(NPMainActivity.class, started).setup().get();
        // The menu is clicked only after courseConfig is set; courseConfig is also read for the
        // title printed at the end.
        Launch.waitUntil(() -> player.courseConfig != null);
        player.findViewById(R.id.npNavBarBtn).performClick();
        Launch.waitUntil(() -> true);

        // The decor view covers the whole window, open menu included; under the w900dp-h600dp-land
        // qualifier it is wider than it is tall.
        View root = player.getWindow().getDecorView();
        // The GraphicsMode NATIVE annotation on the class makes this draw produce real pixels
        // rather than an empty bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/player-start.png").getAbsoluteFile();
        // The result of mkdirs is ignored; if target still does not exist, the FileOutputStream
        // below throws.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The page numbers are the ones current when the screenshot was taken.
        System.out.println("Player started on \"" + player.courseConfig.courseTitle + "\", page "
                + player.getCurrentPage() + "/" + player.getPageCount() + "; screenshot: " + png);
        server.stop();
    }
}
