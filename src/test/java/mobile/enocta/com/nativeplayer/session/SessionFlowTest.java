/*
 * Drives NPMainActivity under Robolectric from Launch intents and follows where learner data goes.
 * It checks what a resume restores, which dialogs appear, and which broadcasts leave the app with
 * what data. The helpers read broadcasts from the shadow application, find dialogs by fragment
 * tag, and move the main looper's virtual clock so posted and delayed work runs. clearSent runs
 * before each test, so sent() holds only that test's broadcasts. Several tests share course
 * folders such as media and demo on the Launch server.
 */
package mobile.enocta.com.nativeplayer.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.TimerTask;

import contentserver.ContentServer;
import mobile.enocta.com.nativeplayer.DataModels.LzwCodec;
import mobile.enocta.com.nativeplayer.DataModels.ScormDataModel;
import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.VideoPlayerView;
import mobile.enocta.com.nativeplayer.ui.NPMediaFragment;

/** Learner data through the real activity: resume, exit and its broadcasts, saving on the way, idle timeout, last page, CMS preview. */
@RunWith(PlayerTestRunner.class)
public class SessionFlowTest {
    /** The broadcasts the player has sent, as the host delivers them. */
    private static List<Intent> sent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Before
    public void clearSent() {
        // Empties the recorded list so that counts and indexes see only the current test's
        // broadcasts; the timeout test also calls it between its two runs.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
    }

    private static DialogFragment dialog(NPMainActivity activity, String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // A click usually posts work to the main looper, and idling for zero runs what is already
        // due without moving the clock.
        idle(0);
    }

    private static void click(DialogFragment dialog, int id) {
        click(dialog.getView().findViewById(id));
    }

    private static void idle(long millis) {
        // Moves the virtual clock forward by millis and runs every task due in that span, which
        // lets the tests reach timers of many minutes at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ActivityController<NPMainActivity> controller(Intent intent) {
        // setup() runs create, start, resume and visible; the controller is returned so a test can
        // later pause, stop or destroy the activity.
        ActivityController<NPMainActivity> controller = Robolectric.buildActivity(NPMainActivity.class, intent).setup();
        // courseConfig may not be set when setup returns, so this waits for it before the test
        // acts.
        Launch.waitUntil(() -> controller.get().courseConfig != null);
        return controller;
    }

    private static String data(Intent intent, String key) {
        return intent.getStringExtra(key);
    }

    @Test
    public void resumeMarksVisitedPagesRestoresMediaPositionsAndContinuesOrStartsOver() {
        // The AICC resume puts the learner on ITEM_M3 with score 33, with the M3 video at 12.5 of
        // 60 and ITEM_M1 visited.
        String aicc = Launch.FRESH_AICC.replace("location=", "location=ITEM_M3").replace("score=0", "score=33")
                + "[core_lesson]\r\n\r\nITEM_M3:12.5:60\r\n\r\n[objectives_status]\r\n\r\nJ_ID.0=ITEM_M1\r\n\r\nJ_Status.0=c\r\n\r\n";
        // The SCORM resume carries the same state, with progress 0.336 and the compressed page
        // list and position.
        String scorm = "cmi.learner_name=Ali Veli\r\ncmi.location=ITEM_M3\r\ncmi.progress_measure=0.336\r\ncmi.suspend_data="
                + LzwCodec.compress("ITEM_MEDIA|u~ITEM_M1|c~ITEM_M2|u~ITEM_M3|u~%$$%~ITEM_M3:12.5:60") + "\r\n";
        // Each row holds the course type, the learner data, and the percent and score the resume
        // dialog must show; the AICC dialog shows no score, and SCORM's 0.336 shows as 33 and 34.
        for (String[] launch : new String[][]{{"1", aicc, "33", ""}, {"3", scorm, "33", "34"}}) {
            NPMainActivity activity = Launch.start(Launch.intent(Launch.server().baseUrl() + "/media", 1, launch[0], launch[1]));
            // Visited state from the resumed data reaches the table of contents before any page is
            // chosen.
            assertTrue(activity.courseConfig.tocItems.get(0).flagged);
            assertFalse(activity.courseConfig.tocItems.get(1).flagged);
            DialogFragment resume = dialog(activity, "dialog");
            assertEquals(launch[2], text(resume, R.id.tvPercent));
            assertEquals(launch[3], text(resume, R.id.tvScore));

            click(resume, R.id.continueCourse);
            assertEquals("ITEM_M3", activity.currentPageId);
            assertNull(dialog(activity, "dialog"));
            VideoPlayerView video = ((NPMediaFragment) activity.getFragmentAt(2)).videoView;
            // Robolectric plays no media, so the prepared listener is fired by hand; only then is
            // the saved 12.5 s applied as 12500 ms.
            shadowOf(video.npVideoView).getOnPreparedListener().onPrepared(new MediaPlayer());
            assertEquals(12500, video.getCurrentPosition());
        }

        // With the saved location on ITEM_P3, start over ignores it and returns to ITEM_P1 at
        // pager index 0.
        NPMainActivity activity = Launch.start(Launch.intent("demo", "1", aicc.replace("ITEM_M3", "ITEM_P3")));
        click(dialog(activity, "dialog"), R.id.startOver);
        assertEquals("ITEM_P1", activity.currentPageId);
        assertEquals(0, activity.npFragmentPager.getCurrentItem());
    }

    @Test
    public void exitDialogAndLeavingTheAppSaveAndBroadcastOnce() {
        Intent aiccIntent = Launch.intent("demo", "1", Launch.FRESH_AICC);
        // The action and component named in the launch extras are the ones the save broadcast must
        // carry.
        aiccIntent.putExtra("ARG_BROAD_CAST_ACTION", "app.PLAYER_EXITED");
        aiccIntent.putExtra("BROADCAST_COMPONENT_NAME", new ComponentName("app", "app.Receiver"));
        aiccIntent.putExtra("ARG_APP_COMPANY_NAME", "Acme");
        aiccIntent.putExtra("NPUserCompUniqueName", "acme-tr");
        ActivityController<NPMainActivity> aicc = controller(aiccIntent);
        // Back opens the exit dialog rather than closing, and the AICC dialog hides its score
        // layout.
        aicc.get().onBackPressed();
        idle(0);
        DialogFragment exit = dialog(aicc.get(), "dialog");
        assertEquals("0", text(exit, R.id.tvProgress));
        assertEquals(View.GONE, exit.getView().findViewById(R.id.layoutScore).getVisibility());
        click(exit, R.id.backToCourse);
        assertNull(dialog(aicc.get(), "dialog"));
        // Going back to the course sends nothing.
        assertTrue(sent().isEmpty());

        // Leaving the app by pause and stop saves once.
        aicc.pause().stop();
        assertEquals(1, sent().size());
        Intent sent = sent().get(0);
        assertEquals("app.PLAYER_EXITED", sent.getAction());
        assertEquals(new ComponentName("app", "app.Receiver"), sent.getComponent());
        // The time value varies, so only the fixed prefix of the AICC data is checked.
        assertTrue(data(sent, "courseAiccOrScormData").startsWith("[core]\r\nlesson_status=I\r\nlesson_location=ITEM_P1\r\nscore=0\r\ntime="));
        // interactionType repeats the course type 1; compnayName carries the NPUserCompUniqueName
        // extra and companyName carries ARG_APP_COMPANY_NAME.
        String[][] extras = {{"broadcastType", "courseData"}, {"command", "putParam"}, {"unitID", "12"}, {"interactionType", "1"},
                {"interactionID", "9001"}, {"userID", "501"}, {"compnayName", "acme-tr"}, {"companyName", "Acme"}};
        for (String[] extra : extras) {
            assertEquals(extra[1], data(sent, extra[0]));
        }

        ActivityController<NPMainActivity> scorm = controller(Launch.intent("demo", "3", Launch.FRESH_SCORM));
        // The SCORM course exits by the toolbar button, and its exit dialog shows the score
        // layout.
        click(scorm.get().findViewById(R.id.npTreeViewExitBtn));
        exit = dialog(scorm.get(), "dialog");
        assertEquals(View.VISIBLE, exit.getView().findViewById(R.id.layoutScore).getVisibility());
        click(exit, R.id.exitCourse);
        scorm.pause().stop();
        // The SCORM exit adds two broadcasts: a commit with the cmi data, then a terminate with
        // empty data. The later pause and stop add no third save.
        assertEquals(3, sent().size());
        assertEquals("commit", data(sent().get(1), "command"));
        assertTrue(data(sent().get(1), "courseAiccOrScormData").startsWith("cmi.location=ITEM_P1\r\n"));
        assertEquals("terminate", data(sent().get(2), "command"));
        assertEquals("", data(sent().get(2), "courseAiccOrScormData"));
        assertEquals("3", data(sent().get(2), "interactionType"));
    }

    @Test
    public void scormCommitsEveryFifthPageChangeAndEveryThreeMinutesAndSendsWhatWasVisited() {
        NPMainActivity activity = Launch.start(Launch.intent("demo", "3", Launch.FRESH_SCORM));
        // Seven changes alternate between indexes 1 and 0. The location is set only by a commit,
        // so finding it null before every change shows that none came earlier.
        for (int change = 1; change <= 7; change++) {
            assertNull(activity.scormSession.location);
            activity.goToPage(change % 2);
            idle(0);
        }
        // The web page p1 was opened at the start and left four times since: the fifth change commits, with p1 as location.
        assertEquals("ITEM_P1", activity.scormSession.location);

        // The save timer's task is run directly instead of waiting for its period; it commits the
        // page now shown, ITEM_P2.
        idle(3000);
        ((TimerTask) ReflectionHelpers.getField(activity, "saveTask")).run();
        idle(0);
        assertEquals("ITEM_P2", activity.scormSession.location);

        activity.goToPage(2);
        // Page index 2 is flagged only after time passes on it, so the clock is stepped in 100 ms
        // idles until its toc item is flagged.
        Launch.waitUntil(() -> {
            idle(100);
            return activity.courseConfig.tocItems.get(2).flagged;
        });
        activity.finishWithSave(0);
        String sent = data(sent().get(0), "courseAiccOrScormData");
        // Session time varies and the suspend data is compressed, so those two fields are matched
        // by patterns and everything else literally.
        assertTrue(sent, sent.matches("cmi.location=ITEM_P3\r\ncmi.completion_status=incomplete\r\ncmi.progress_measure=0.6666666\r\n"
                + "cmi.session_time=\\d+\r\ncmi.suspend_data=[^\r]+\r\ncmi.score.scaled=0.67\r\ncmi.comments_from_learner._count=0\r\n"));
        ScormDataModel relaunch = new ScormDataModel(sent, false);
        // Two of three pages are c, which matches progress 0.6666666; the relaunch reads 67 as
        // score and 66 as progress.
        assertEquals("ITEM_CH1|u~ITEM_P1|u~ITEM_P2|c~ITEM_CH2|c~ITEM_P3|c~%$$%~", relaunch.suspendData);
        assertEquals(67, relaunch.getScore());
        assertEquals(66, relaunch.getProgress());
    }

    @Test
    public void scormSessionOfTypeMinusFourSendsWhereTheLearnerIsAtExit() {
        // With course type -4 the exit sends a commit holding the page the learner is on, ITEM_P2.
        NPMainActivity activity = Launch.start(Launch.intent("demo", "-4", Launch.FRESH_SCORM));
        activity.goToPage(1);
        idle(0);
        activity.finishWithSave(0);
        assertEquals("commit", data(sent().get(0), "command"));
        assertTrue(data(sent().get(0), "courseAiccOrScormData").startsWith("cmi.location=ITEM_P2\r\n"));
    }

    @Test
    public void idleTimeoutCountsDownAndReturnsOrExits() {
        for (boolean waitOut : new boolean[]{false, true}) {
            NPMainActivity activity = Launch.start(Launch.intent("demo", "1", Launch.FRESH_AICC));
            // A touch restarts the idle wait; the dialog must not be there one millisecond before
            // 20 minutes and must be there at 20 minutes.
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            idle(20 * 60000 - 1);
            assertNull(dialog(activity, "timeoutDialog"));
            idle(1);
            DialogFragment timeout = dialog(activity, "timeoutDialog");
            // The countdown starts at 59 and drops one per second: 30 s later it shows 29.
            assertEquals("59 " + activity.getString(R.string.saniye), text(timeout, R.id.tvKalanSure));
            idle(30000);
            assertEquals("29 " + activity.getString(R.string.saniye), text(timeout, R.id.tvKalanSure));
            if (waitOut) {
                // 58 s after the dialog opened the activity is still running, and by 60 s the
                // countdown has ended and finished it.
                idle(28000);
                assertFalse(activity.isFinishing());
                idle(2000);
            } else {
                // Going back closes the dialog and starts a new 20-minute wait, after which exit
                // in the second dialog finishes the activity.
                click(timeout, R.id.backToCourse);
                assertNull(dialog(activity, "timeoutDialog"));
                idle(20 * 60000);
                click(dialog(activity, "timeoutDialog"), R.id.exitCourse);
            }
            assertTrue(activity.isFinishing());
            // Both ways send exactly one putParam save.
            assertEquals("putParam", data(sent().remove(0), "command"));
            assertTrue(sent().isEmpty());
        }
    }

    @Test
    public void timeoutDialogClosedWithoutItsButtonsStopsItsCountdown() {
        // closed with the back key (the learner stays), or by leaving the app (the course ends once)
        for (boolean leave : new boolean[]{false, true}) {
            ActivityController<NPMainActivity> player = controller(Launch.intent("demo", "1", Launch.FRESH_AICC));
            NPMainActivity activity = player.get();
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            idle(20 * 60000);
            DialogFragment timeout = dialog(activity, "timeoutDialog");
            if (leave) {
                // Leaving destroys the activity while the dialog is open; the next minute must
                // bring no second finish or broadcast.
                player.pause().stop().destroy();
            } else {
                // Back on the dialog closes it; after a full countdown's worth of time the
                // activity must still be running and nothing sent.
                timeout.getDialog().onBackPressed();
                idle(0);
                assertNull(dialog(activity, "timeoutDialog"));
            }
            idle(60000);
            assertEquals(leave, activity.isFinishing());
            assertEquals(leave ? 1 : 0, sent().size());
            clearSent();
        }
    }

    @Test
    public void lastPageDialogShowsTheScoreOnSlideCoursesOrWithLastPageControl() throws Exception {
        NPMainActivity activity = Launch.start(Launch.intent("demo", "1", Launch.FRESH_AICC));
        activity.goToPage(1);
        idle(3000);
        activity.goToPage(2);
        idle(0);
        // Reaching the last page, index 2, opens the last-page dialog, which shows 33 here.
        DialogFragment last = dialog(activity, "lastPageDialog");
        assertEquals("33", text(last, R.id.tvPercent));
        click(last, R.id.showIcerikAgaci);
        assertNull(dialog(activity, "lastPageDialog"));
        // Leaving by the content-tree button shows the list container.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.npListAndTouchButtonContainer).getVisibility());

        activity.goToPage(1);
        activity.goToPage(2);
        idle(0);
        // The dialog appears again on a later visit, and start over returns to ITEM_P1.
        click(dialog(activity, "lastPageDialog"), R.id.startOver);
        assertEquals("ITEM_P1", activity.currentPageId);
        activity.goToPage(2);
        idle(0);
        click(dialog(activity, "lastPageDialog"), R.id.exitCourse);
        assertTrue(activity.isFinishing());
        assertEquals("putParam", data(sent().get(0), "command"));

        // A server copy of the media course whose config adds lastPageControlEnable=1.
        ContentServer server = Launch.serveChanged("media", "config.xml", "</config>", "<setting name=\"lastPageControlEnable\" value=\"1\"/></config>");
        String allVisited = Launch.FRESH_AICC + "[objectives_status]\r\n\r\nJ_ID.0=ITEM_P1\r\n\r\nJ_Status.0=c\r\n\r\n"
                + "J_ID.1=ITEM_P2\r\n\r\nJ_Status.1=c\r\n\r\nJ_ID.2=ITEM_P3\r\n\r\nJ_Status.2=c\r\n\r\n";
        // Each row holds the base URL, a number passed to Launch.intent, the learner data, and
        // whether the last-page dialog is expected. Only the copy with lastPageControlEnable set
        // shows it.
        Object[][] launches = {{Launch.server().baseUrl() + "/demo", 6, allVisited, false},
                {Launch.server().baseUrl() + "/media", 1, Launch.FRESH_AICC, false}, {server.baseUrl() + "/media", 1, Launch.FRESH_AICC, true}};
        try {
            for (Object[] launch : launches) {
                NPMainActivity other = Launch.start(Launch.intent((String) launch[0], (Integer) launch[1], "1", (String) launch[2]));
                other.goToPage(2);
                idle(0);
                assertEquals(launch[3], dialog(other, "lastPageDialog") != null);
            }
        } finally {
            // The extra server is stopped even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void cmsPreviewOpensTheFirstPageAndPagesThrough() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NPMainActivity.class);
        // Launched only by NPCmsData, a preview URI that gives the project path, course type and
        // token, with no learner data; no resume dialog appears.
        intent.putExtra("NPCmsData", "cms://preview?projectPath=" + Launch.server().baseUrl() + "/demo&courseType=6&token=t");
        NPMainActivity activity = Launch.start(intent);
        assertNotNull(activity.courseConfig);
        assertEquals("ITEM_P1", activity.currentPageId);
        assertNull(dialog(activity, "dialog"));
        for (String page : new String[]{"ITEM_P2", "ITEM_P3"}) {
            click(activity.findViewById(R.id.npTreeViewNextBtn));
            assertEquals(page, activity.currentPageId);
        }
        // After two next clicks the counter reads current/total, 3/3.
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.npTvPageNumber)).getText().toString());
        activity.finishWithSave(0);
        // A preview still saves on finish, and its session time is under ten seconds, so only the
        // 00:00:0 prefix is checked.
        assertTrue(data(sent().get(0), "courseAiccOrScormData").contains("\r\ntime=00:00:0"));
    }
}
