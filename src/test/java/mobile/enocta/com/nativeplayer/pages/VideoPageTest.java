/*
 * Tests video pages. A page takes its address from the video service, using a token kept on the
 * activity, or from the course's video list. The menu's play button and seek bar drive the player,
 * and each page's position is saved into the AICC session and the exit data. Error paths cover a
 * cut-short token reply, a player error and two players failing at once, and each one must end
 * with the fragment tagged "error_dialog".
 */
package mobile.enocta.com.nativeplayer.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import com.sun.net.httpserver.HttpsServer;

import contentserver.ContentServer;

import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPVideoView;
import mobile.enocta.com.nativeplayer.ui.NPMediaFragment;

/** Video pages: the address from the course's video list or the video service, the menu's controls, the saved position. */
@RunWith(PlayerTestRunner.class)
public class VideoPageTest {
    /** Opens the page and waits until its player has its address; the device part then says it is prepared. */
    static NPVideoView openVideo(NPMainActivity activity, int index) {
        // The address arrives only after an asynchronous token request, so the test waits on both
        // the player and its address.
        activity.setCurrentPage(index);
        NPMediaFragment page = (NPMediaFragment) activity.getFragmentAt(index);
        Launch.waitUntil(() -> page.videoView != null && address(page.videoView.npVideoView) != null);
        return page.videoView.npVideoView;
    }

    static String address(NPVideoView video) {
        return shadowOf(video).getVideoURIString();
    }

    static void prepared(NPVideoView video) {
        // 120000 ms is two minutes, which matches the seek bar maximum and the "02:00" shown.
        shadowOf(video).setDuration(120000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
    }

    static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTokenReplyCutShortShowsTheErrorDialog() throws Exception {
        // A separate HTTPS server on a free port (0) plays the video service.
        HttpsServer service = ContentServer.httpsServer(0);
        // The reply says 100 bytes and the connection ends after 4, as when it drops during the body.
        service.createContext("/", exchange -> {
            // The reply declares 100 bytes, writes 4 and closes, so the client hits the end of the
            // stream in the middle of the body.
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("{\"To".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        service.start();
        try {
            Intent intent = Launch.intent(Launch.server().baseUrl() + "/media", 1, "1", Launch.FRESH_AICC);
            // The extra key is used exactly as the player reads it.
            intent.putExtra("EVID_SERVIVE_URL", "https://localhost:" + service.getAddress().getPort() + "/evid/");
            NPMainActivity activity = Launch.start(intent);
            activity.setCurrentPage(1);
            // The test passes only by reaching the error dialog; there is no further assertion.
            Launch.waitUntil(() -> activity.getFragmentManager().findFragmentByTag("error_dialog") != null);
        } finally {
            // Stopping in finally frees the port even when the wait fails.
            service.stop(0);
        }
    }

    @Test
    public void videoPagePlaysFromTheVideoServiceWithMenuControlsAndKeepsItsPosition() {
        String server = Launch.server().baseUrl();
        NPMainActivity activity = Launch.start(Launch.intent(server + "/media", 1, "1", Launch.FRESH_AICC));
        NPVideoView video = openVideo(activity, 1);
        assertEquals(server + "/videos/clip1.mp4", address(video));
        // The video service call stores its token on the activity.
        assertNotNull(activity.evidToken);
        prepared(video);
        assertTrue(video.isPlaying());

        ImageButton play = activity.findViewById(R.id.npTreeViewPlayBtn);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // The seek bar's maximum is the duration in ms.
        assertEquals(120000, seekBar.getMax());
        // While playing the button shows pause; each click toggles both playback and the icon.
        assertEquals(R.drawable.pause, icon(play));
        play.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play, icon(play));
        play.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.pause, icon(play));

        // fromUser=true acts as a drag by the user, which seeks the player to 30000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        assertEquals(30000, video.getCurrentPosition());
        // 200 ms lets the periodic update refresh the bar and the time text, where 30000 ms reads
        // 00:30 out of 02:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("00:30/02:00", ((TextView) activity.findViewById(R.id.npTvVideoTimeText)).getText().toString());
        assertEquals(30000, seekBar.getProgress());

        // the next page plays its video from the address the video list gives
        NPVideoView direct = openVideo(activity, 2);
        // The next page takes its address from the video list.
        assertEquals(server + "/videos/clip2.mp4", address(direct));
        // Leaving page 1 saved its position in seconds, 30.0, under ITEM_M2.
        assertEquals("30.0", activity.getAiccSession().getPositionMap().get("ITEM_M2"));

        video = openVideo(activity, 1);
        prepared(video);
        // Coming back resumes from the saved 30 seconds.
        assertEquals(30000, video.getCurrentPosition());
        activity.finishWithSave(0);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The exit data includes that page's position entry.
        assertTrue(sent.get(sent.size() - 1).getStringExtra("courseAiccOrScormData").contains("ITEM_M2:30.0:30.0"));

        // a slide course names its videos in video_list.txt; a token the service refuses is asked anew
        NPMainActivity slides = Launch.start(Launch.intent("slides", "1", Launch.FRESH_AICC));
        // An invalid token forces a new request; afterwards the slides activity holds the same
        // token the first activity got.
        slides.evidToken = "expired";
        video = openVideo(slides, 2);
        assertEquals(server + "/videos/clip2.mp4", address(video));
        assertEquals(activity.evidToken, slides.evidToken);
        // a video the device cannot play shows the error dialog
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        // The error dialog is shown on the main thread, so the looper is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(slides.getFragmentManager().findFragmentByTag("error_dialog"));
    }

    @Test
    public void twoVideosFailingTogetherShowTheErrorDialog() {
        NPMainActivity activity = Launch.start(Launch.intent(Launch.server().baseUrl() + "/media", 1, "1", Launch.FRESH_AICC));
        NPVideoView first = openVideo(activity, 1);
        NPVideoView second = openVideo(activity, 2);
        // both players report their errors before the main thread shows the first dialog
        shadowOf(first).getOnErrorListener().onError(null, 1, 0);
        // Both errors are reported before the looper runs. A single dialog under "error_dialog"
        // must end up showing, and its exit button must finish the activity.
        shadowOf(second).getOnErrorListener().onError(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment error = (DialogFragment) activity.getFragmentManager().findFragmentByTag("error_dialog");
        assertTrue(error.getDialog().isShowing());
        // The dialog's exit button finishes the activity.
        error.getView().findViewById(R.id.exitCourse).performClick();
        assertTrue(activity.isFinishing());
    }
}
