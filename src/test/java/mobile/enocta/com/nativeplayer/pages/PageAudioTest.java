/*
 * Tests sound tied to single pages. On a slide web page the sound starts once the page's
 * JavaScript bridge reports it has loaded. When the sound completes, the player is removed and the
 * page is called back. A slide that is not listed gets no sound, and on an image page the sound
 * plays while its view stays invisible.
 */
package mobile.enocta.com.nativeplayer.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPVideoView;
import mobile.enocta.com.nativeplayer.ui.ImagePageFragment;
import mobile.enocta.com.nativeplayer.ui.NPWebViewFragment;
import mobile.enocta.com.nativeplayer.ui.WebJsBridge;

/** Page audio from file_list.xml versiyon 2: ses/<label>.mp3 for the pages it lists. */
@RunWith(PlayerTestRunner.class)
public class PageAudioTest {
    static String address(NPVideoView video) {
        // Gives null until an address has been set on the player.
        return shadowOf(video).getVideoURIString();
    }

    /** Plays the web page's part: its animation says it has loaded. */
    static NPWebViewFragment loaded(NPMainActivity activity, int index) {
        // Calls loadCompleted on the interface registered with the web view, just as the page's
        // own script would.
        NPWebViewFragment page = (NPWebViewFragment) activity.getFragmentAt(index);
        ((WebJsBridge) shadowOf(page.npWebView).getJavascriptInterface("AndroidEnocta")).loadCompleted("");
        return page;
    }

    @Test
    public void listedPagesPlayTheirSoundAndTheWebPageHandlesItsEnd() {
        String server = Launch.server().baseUrl();
        NPMainActivity slides = Launch.start(Launch.intent("slides", "1", Launch.FRESH_AICC));
        NPWebViewFragment page = loaded(slides, 0);
        NPVideoView sound = page.videoView.npVideoView;
        assertEquals(server + "/slides/ses/s1.mp3", address(sound));
        assertTrue(sound.isPlaying());
        shadowOf(sound).getOnCompletionListener().onCompletion(null);
        // Completion clears the page's player and loads a JavaScript call of
        // callPodcastCompleteHandler() into the web view.
        assertNull(page.videoView);
        assertTrue(shadowOf(page.npWebView).getLastLoadedUrl().endsWith("callPodcastCompleteHandler()"));

        slides.setCurrentPage(1);
        // Idling lets the pager create and attach the fragment for page 1.
        shadowOf(Looper.getMainLooper()).idle();
        // The second slide has no listed sound, so it has no player even after it loads.
        assertNull(loaded(slides, 1).videoView);

        // an image page plays its sound unseen
        NPMainActivity media = Launch.start(Launch.intent(server + "/media", 1, "1", Launch.FRESH_AICC));
        ImagePageFragment image = (ImagePageFragment) media.getFragmentAt(0);
        assertEquals(server + "/media/ses/m1.mp3", address(image.videoView.npVideoView));
        assertTrue(image.videoView.npVideoView.isPlaying());
        assertEquals(View.INVISIBLE, image.videoView.getVisibility());
    }
}
