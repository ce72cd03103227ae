package mobile.enocta.com.nativeplayer.ui;

import static mobile.enocta.com.nativeplayer.ui.WebJsBridgeTest.idle;
import static mobile.enocta.com.nativeplayer.ui.WebJsBridgeTest.js;
import static mobile.enocta.com.nativeplayer.ui.WebJsBridgeTest.page;
import static mobile.enocta.com.nativeplayer.ui.WebJsBridgeTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.VideoPlayerView;

/** Jobs 6-8 of the JS bridge: media, data and leaving the course, asked for by the page of course "web". */
@RunWith(PlayerTestRunner.class)
@Config(shadows = WebJsBridgeTest.Scripts.class)
public class WebJsBridgeMediaDataTest {
    static List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void pageAudioAndCourseVideoFollowThePage() {
        NPMainActivity activity = start("1", Launch.FRESH_AICC);
        NPWebViewFragment page = page(activity);
        WebJsBridge js = js(activity);
        String course = Launch.server().baseUrl() + "/web";
        js.sesYukleVeCal("intro", "");
        idle();
        assertEquals(course + "/ses/intro.mp3", page.videoView.videoUri);
        assertTrue(page.videoView.isPlaying());
        js.apiSenkronSes("w1", "");
        idle();
        assertEquals(course + "/ses/w1.mp3", page.videoView.videoUri);
        assertTrue(page.videoView.isPlaying());

        js.apiLoadVideo("", "0", "0", "v1 ");
        idle();
        VideoPlayerView video = page.videoView;
        assertEquals(Launch.server().baseUrl() + "/videos/clip2.mp4", video.videoUri);
        assertSame(page.rootView.findViewById(R.id.npFragmentContainer), video.getParent());
        assertEquals(View.GONE, page.npWebView.getVisibility());
        js.apiResumeSound();
        assertTrue(video.isPlaying());
        js.apiStopSound();
        assertFalse(video.isPlaying());
        js.apiRemoveVideo();
        idle();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, page.npWebView.getVisibility());

        js.apiLoadVideo("", "0", "0", "v1");
        js.apiDeleteMediaSource();
        idle();
        assertNull(page.videoView);
    }

    @Test
    public void interactionsAreRecordedAndCommittedAndSuspendTextGoesBackAtExit() {
        NPMainActivity activity = start("3", Launch.FRESH_SCORM);
        WebJsBridge js = js(activity);
        TextView popup = page(activity).rootView.findViewById(R.id.tvScore);
        js.apiSetInteractionPoint("20", "Pick%20one", "correct", "b", "b");
        assertEquals("+20", popup.getText().toString());
        assertNotNull(popup.getAnimation());
        idle();
        String data = broadcasts().get(0).getStringExtra("courseAiccOrScormData");
        assertEquals("commit", broadcasts().get(0).getStringExtra("command"));
        assertTrue(data, data.startsWith("cmi.interactions.0.id=w1\r\ncmi.interactions.0.description=Pick one\r\n"));
        assertTrue(data, data.contains("cmi.interactions.0.learner_response=b\r\n"));
        assertTrue(data, data.endsWith("cmi.score.scaled=0.20"));

        js.apiSetInteractionPointByName("30", "q2", "Second", "wrong", "a", "c");
        idle();
        assertEquals("+30", popup.getText().toString());
        data = broadcasts().get(1).getStringExtra("courseAiccOrScormData");
        assertTrue(data, data.startsWith("cmi.interactions.1.id=q2\r\n") && data.endsWith("cmi.score.scaled=0.50"));

        js.apiSetInteractionByNameWithNoPoint("q3", "Third", "correct", "a", "a");
        idle();
        assertEquals("+30", popup.getText().toString());
        data = broadcasts().get(2).getStringExtra("courseAiccOrScormData");
        assertTrue(data, data.startsWith("cmi.interactions.2.id=q3\r\n") && data.endsWith("cmi.score.scaled=0.50"));
        assertEquals("commit", broadcasts().get(2).getStringExtra("command"));

        activity = start("1", Launch.FRESH_AICC);
        js(activity).apiSetStringData("w1:12:40");
        js(activity).apiExitCourse();
        idle();
        Intent sent = broadcasts().get(3);
        assertEquals("putParam", sent.getStringExtra("command"));
        assertTrue(sent.getStringExtra("courseAiccOrScormData").contains("[core_lesson]\r\nw1:12:40\r\n"));
    }

    @Test
    public void pageOpensAddressesAndExitsTheCourse() {
        NPMainActivity activity = start("3", Launch.FRESH_SCORM);
        WebJsBridge js = js(activity);
        String address = Launch.server().baseUrl() + "/web/animasyon/w2.html";
        js.apiOpenWebPage(address);
        idle();
        Intent web = shadowOf(activity).getNextStartedActivity();
        js.apiOpenGoogleDocsDocument("docs/guide.pdf");
        idle();
        Intent doc = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(address), web.getData());
        assertEquals(Intent.ACTION_VIEW, doc.getAction());
        assertEquals(Uri.parse("https://docs.google.com/viewer?url=" + Launch.server().baseUrl() + "/web/docs/guide.pdf"), doc.getData());

        js.apiExitCourse();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals("courseData", broadcasts().get(0).getStringExtra("broadcastType"));
        assertEquals("terminate", broadcasts().get(broadcasts().size() - 1).getStringExtra("command"));
    }
}
