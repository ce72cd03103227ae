/*
 * Calls WebJsBridge methods directly, as the page of the web course would, to test sound and
 * video, learner data, outside addresses and leaving the course. Helpers from WebJsBridgeTest
 * start the activity, fetch the current NPWebViewFragment and bridge, and idle the looper. The
 * Scripts shadow records the scripts the player runs in the WebView. Broadcasts from the shadow
 * application show what each call saved and when.
 */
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
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import contentserver.ContentServer;

import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPVideoView;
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
        // A sound name resolves to the course's ses folder with an mp3 extension and plays in the
        // page's own video view.
        js.sesYukleVeCal("intro", "");
        idle();
        assertEquals(course + "/ses/intro.mp3", page.videoView.videoUri);
        assertTrue(page.videoView.isPlaying());
        js.apiSenkronSes("w1", "");
        idle();
        assertEquals(course + "/ses/w1.mp3", page.videoView.videoUri);
        assertTrue(page.videoView.isPlaying());

        // The id has a trailing space and still resolves to a clip on the server.
        js.apiLoadVideo("", "0", "0", "v1 ");
        idle();
        // the page's own sound is still playing: the video waits for its end
        assertEquals(course + "/ses/w1.mp3", page.videoView.videoUri);
        // The sound's completion is fired by hand on the shadow, and only then is the waiting
        // video loaded.
        shadowOf(page.videoView.npVideoView).getOnCompletionListener().onCompletion(null);
        idle();
        VideoPlayerView video = page.videoView;
        assertEquals(Launch.server().baseUrl() + "/videos/clip2.mp4", video.videoUri);
        // The video goes into the fragment container and the WebView is hidden while it shows.
        assertSame(page.rootView.findViewById(R.id.npFragmentContainer), video.getParent());
        assertEquals(View.GONE, page.npWebView.getVisibility());
        // Resume and stop sound also control the video.
        js.apiResumeSound();
        assertTrue(video.isPlaying());
        js.apiStopSound();
        assertFalse(video.isPlaying());
        // Removing the video detaches it and shows the WebView again.
        js.apiRemoveVideo();
        idle();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, page.npWebView.getVisibility());

        js.apiLoadVideo("", "0", "0", "v1");
        // Deleting the media source right after a load clears the page's video view entirely.
        js.apiDeleteMediaSource();
        idle();
        assertNull(page.videoView);
    }

    @Test
    public void aVideoFromTheVideoServiceStartsWhenItsAddressArrives() {
        NPMainActivity activity = start("1", Launch.FRESH_AICC);
        NPWebViewFragment page = page(activity);
        js(activity).apiLoadVideo("", "0", "0", "v2");
        idle();
        VideoPlayerView video = page.videoView;
        // v2's address arrives later, so the test waits until the shadow has a URI; playback then
        // starts on its own.
        Launch.waitUntil(() -> shadowOf(video.npVideoView).getVideoURIString() != null);
        assertEquals(Launch.server().baseUrl() + "/videos/clip1.mp4", video.videoUri);
        assertTrue(video.isPlaying());
    }

    @Test
    public void syncedSoundReportsWhereItIsAndStopsReportingWhenRemoved() {
        NPMainActivity activity = start("1", Launch.FRESH_AICC);
        NPWebViewFragment page = page(activity);
        List<String> scripts = WebJsBridgeTest.scripts(activity);
        js(activity).apiSenkronSes("w1", "");
        idle();
        NPVideoView sound = page.videoView.npVideoView;
        // The duration is set and prepared fired by hand, so positions can be read.
        shadowOf(sound).setDuration(10000);
        shadowOf(sound).getOnPreparedListener().onPrepared(null);
        sound.seekTo(2000);
        // Stopped at 2000 of 10000 ms, the last report the page gets within the next second is the
        // fraction 0.2.
        js(activity).apiStopSound();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Only setSenkronSesVal calls are kept, so the last one can be read.
        scripts.removeIf(script -> !script.startsWith("javascript:setSenkronSesVal("));
        assertEquals("javascript:setSenkronSesVal(0.2)", scripts.get(scripts.size() - 1));
        js(activity).apiDeleteMediaSource();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(page.videoView);
    }

    @Test
    public void stateGivenToThePageKeepsItsApostrophes() {
        NPMainActivity activity = start("1", Launch.FRESH_AICC);
        // The state reaches the page once it finishes loading, inside double quotes, so the
        // apostrophe stays as written.
        js(activity).apiSetStringData("w1:12:40~note:it's");
        WebView view = page(activity).npWebView;
        // Robolectric loads no page, so onPageFinished is called on the shadow's client by hand.
        shadowOf(view).getWebViewClient().onPageFinished(view, page(activity).page.webUrl);
        assertTrue(WebJsBridgeTest.scripts(activity).contains("javascript:setSuspendData(\"w1:12:40~note:it's\")"));
    }

    @Test
    public void aPageWhoseHtmlIsFetchedLoadsWholeWithItsAddressAsBase() throws Exception {
        // pageType 3 on w1 makes the player fetch the HTML and load it as data with the page URL
        // as base, so relative links still resolve.
        ContentServer server = Launch.serveChanged("web", "imsmanifest.xml", "href=\"animasyon/w1.html\"", "href=\"animasyon/w1.html\" pageType=\"3\"");
        try {
            NPMainActivity activity = Launch.start(Launch.intent(server.baseUrl() + "/web", 1, "1", Launch.FRESH_AICC));
            WebView view = page(activity).npWebView;
            // Waits for either load form, then requires the base-URL one, so a plain loadData call
            // fails the test instead of hanging it.
            Launch.waitUntil(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null || shadowOf(view).getLastLoadData() != null);
            assertNotNull(shadowOf(view).getLastLoadDataWithBaseURL());
            assertEquals(page(activity).page.webUrl, shadowOf(view).getLastLoadDataWithBaseURL().baseUrl);
            assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("background: #f4f7fb;"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void interactionsAreRecordedAndCommittedAndSuspendTextGoesBackAtExit() {
        NPMainActivity activity = start("3", Launch.FRESH_SCORM);
        WebJsBridge js = js(activity);
        TextView popup = page(activity).rootView.findViewById(R.id.tvScore);
        // The URL-encoded description is stored decoded; no id is given, so the interaction takes
        // the page's name, w1.
        js.apiSetInteractionPoint("20", "Pick%20one", "correct", "b", "b");
        assertEquals("+20", popup.getText().toString());
        assertNotNull(popup.getAnimation());
        idle();
        // Each interaction commits at once, with the new interaction first and the scaled score
        // last: 20 points gives 0.20.
        String data = broadcasts().get(0).getStringExtra("courseAiccOrScormData");
        assertEquals("commit", broadcasts().get(0).getStringExtra("command"));
        assertTrue(data, data.startsWith("cmi.interactions.0.id=w1\r\ncmi.interactions.0.description=Pick one\r\n"));
        assertTrue(data, data.contains("cmi.interactions.0.learner_response=b\r\n"));
        assertTrue(data, data.endsWith("cmi.score.scaled=0.20"));

        // The answer is wrong, yet its 30 points are added: it is recorded as index 1, and 20+30
        // gives 0.50.
        js.apiSetInteractionPointByName("30", "q2", "Second", "wrong", "a", "c");
        idle();
        assertEquals("+30", popup.getText().toString());
        data = broadcasts().get(1).getStringExtra("courseAiccOrScormData");
        assertTrue(data, data.startsWith("cmi.interactions.1.id=q2\r\n") && data.endsWith("cmi.score.scaled=0.50"));

        // With no points the popup keeps +30 and the score stays 0.50, but the interaction still
        // commits, as index 2.
        js.apiSetInteractionByNameWithNoPoint("q3", "Third", "correct", "a", "a");
        idle();
        assertEquals("+30", popup.getText().toString());
        data = broadcasts().get(2).getStringExtra("courseAiccOrScormData");
        assertTrue(data, data.startsWith("cmi.interactions.2.id=q3\r\n") && data.endsWith("cmi.score.scaled=0.50"));
        assertEquals("commit", broadcasts().get(2).getStringExtra("command"));

        // Broadcasts from the earlier activity stay in the list, so this AICC exit save is the
        // fourth. Text set by the page becomes the core_lesson section.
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
        // A plain address opens by ACTION_VIEW with its URI unchanged.
        js.apiOpenWebPage(address);
        idle();
        Intent web = shadowOf(activity).getNextStartedActivity();
        // A document path is resolved against the web course folder and wrapped in the Google Docs
        // viewer address.
        js.apiOpenGoogleDocsDocument("docs/guide.pdf");
        idle();
        Intent doc = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(address), web.getData());
        assertEquals(Intent.ACTION_VIEW, doc.getAction());
        assertEquals(Uri.parse("https://docs.google.com/viewer?url=" + Launch.server().baseUrl() + "/web/docs/guide.pdf"), doc.getData());

        // Exit finishes the activity: the first broadcast is course data and the last is a
        // terminate.
        js.apiExitCourse();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals("courseData", broadcasts().get(0).getStringExtra("broadcastType"));
        assertEquals("terminate", broadcasts().get(broadcasts().size() - 1).getStringExtra("command"));
    }
}
