/*
 * Tests the course types where the whole course is one media file. The launch data gives a resume
 * point in seconds, the player seeks there once it is prepared, and at exit the position is
 * written back. The Robolectric shadow stands in for the device player: each test sets the
 * duration and fires the prepared listener itself before checking playback.
 */
package mobile.enocta.com.nativeplayer.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPVideoView;

/** Course types 2 (video) and 4 (audio): one media file over the player. */
@RunWith(PlayerTestRunner.class)
public class MediaCourseTest {
    @Test
    public void mediaCoursePlaysFromTheSavedLocationAndReportsItAtExit() {
        String clip = Launch.server().baseUrl() + "/videos/clip1.mp4";
        // {course type, how the player shows}
        for (int[] course : new int[][]{{2, View.VISIBLE}, {4, View.INVISIBLE}}) {
            // Each pair gives the course type and the visibility its player container must have.
            // Video shows the player and audio keeps it invisible. The empty lesson_location
            // becomes 12 seconds, which is checked as 12000 ms after prepare.
            Intent intent = Launch.intent(clip, course[0], "1", Launch.FRESH_AICC.replace("lesson_location=", "lesson_location=12"));
            intent.putExtra("NPAudioOrVideoURL", clip);
            intent.putExtra("NPAudioOrVideoThumbnail", Launch.server().baseUrl() + "/demo/animasyon/p3.png");
            NPMainActivity activity = Robolectric.buildActivity(NPMainActivity.class, intent).setup().get();
            if (course[0] == 2) {
                // Only the video course waits for its thumbnail, which loads from the test server
                // asynchronously.
                Launch.waitUntil(() -> ((ImageView) activity.findViewById(R.id.thumbImage)).getDrawable() != null);
            }
            NPVideoView media = activity.findViewById(R.id.npVideoView);
            assertEquals(clip, shadowOf(media).getVideoURIString());
            assertEquals(course[1], ((View) media.getParent()).getVisibility());
            // The duration is set before onPrepared, because the shadow has no media to read it
            // from.
            shadowOf(media).setDuration(120000);
            shadowOf(media).getOnPreparedListener().onPrepared(null);
            assertTrue(media.isPlaying());
            assertEquals(12000, media.getCurrentPosition());

            // A position of 60000 ms is saved as lesson_location=60 in whole seconds, and the
            // expected score of 50 matches 60 of the 120 seconds.
            media.seekTo(60000);
            activity.finishWithSave(0);
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // The last broadcast carries the exit data.
            String data = sent.get(sent.size() - 1).getStringExtra("courseAiccOrScormData");
            assertTrue(data, data.contains("lesson_status=I\r\nlesson_location=60\r\nscore=50\r\n"));
        }
    }

    @Test
    public void mediaCourseWithAScormSessionPlaysFromItsLocation() {
        String clip = Launch.server().baseUrl() + "/videos/clip1.mp4";
        // A SCORM launch (type "3") resumes from cmi.location in the same way, here at 12 seconds.
        Intent intent = Launch.intent(clip, 4, "3", Launch.FRESH_SCORM + "cmi.location=12\r\n");
        intent.putExtra("NPAudioOrVideoURL", clip);
        NPMainActivity activity = Robolectric.buildActivity(NPMainActivity.class, intent).setup().get();
        NPVideoView media = activity.findViewById(R.id.npVideoView);
        shadowOf(media).setDuration(120000);
        shadowOf(media).getOnPreparedListener().onPrepared(null);
        assertTrue(media.isPlaying());
        assertEquals(12000, media.getCurrentPosition());

        activity.finishWithSave(0);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // For SCORM the broadcast before the last one carries the "commit" command.
        assertEquals("commit", sent.get(sent.size() - 2).getStringExtra("command"));
    }
}
