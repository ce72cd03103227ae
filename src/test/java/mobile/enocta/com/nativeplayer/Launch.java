/*
 * Holds helpers shared by the player tests. It starts one ContentServer over stubs/courses on
 * first use and builds intents carrying every launch extra the player reads. It can also serve a
 * copy of a sample course with one text edited, from a fresh server. start builds NPMainActivity
 * through Robolectric, then waits in waitUntil, the one polling loop that runs the main looper
 * between checks. Running the looper lets the results of background downloads arrive on the main
 * thread while a test waits.
 */
package mobile.enocta.com.nativeplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** Starts the content server stand-in, and the player on one of its courses as the app launches it; waits for the player. */
public class Launch {
    /**
     * Launch data for a learner with no progress: status I, an empty location and score 0. The
     * start tests expect it to open the first page with no resume dialog, and replacing score=0
     * with score=40 is enough to bring that dialog up.
     */
    public static final String FRESH_AICC = "error=0\r\n\r\n[core]\r\n\r\nstudent_name=Ayse Yilmaz\r\n\r\nlesson_status=I\r\n\r\nlesson_location=\r\n\r\nscore=0\r\n\r\n";
    /**
     * SCORM counterpart: an ab-initio entry with no location and no progress measure.
     */
    public static final String FRESH_SCORM = "cmi.learner_name=New User\r\ncmi.entry=ab-initio\r\n";
    /**
     * Shared by every test in the JVM and never stopped here. Tests that need other content start
     * and stop their own servers.
     */
    private static ContentServer server;

    public static ContentServer server() {
        if (server == null) {
            try {
                // The relative path resolves against the working directory of the test run.
                server = ContentServer.start(new File("stubs/courses"));
            } catch (Exception e) {
                // A failed start becomes unchecked so that server() can be called without a throws
                // clause.
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** The extras the app gives the player for a course of the server; data is the AICC or SCORM launch data. */
    public static Intent intent(String courseUrl, int courseType, String interactionType, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NPMainActivity.class);
        intent.putExtra("NPCourseBaseHtmlURL", courseUrl);
        intent.putExtra("NPUserToken", "token-1");
        intent.putExtra("NPUserID", "501");
        intent.putExtra("NP_AICC_OR_SCORM_SYSTEM_ID", "77");
        intent.putExtra("NP_INTERACTION_ID", "9001");
        intent.putExtra("NPUnitID", "12");
        intent.putExtra("NPCourseType", courseType);
        intent.putExtra("NPActivityID", "300");
        intent.putExtra("NP_IS_STARED", false);
        intent.putExtra("NP_INTERACTION_TYPE", interactionType);
        intent.putExtra("NP_AICC_OR_SCORM_DATA", data);
        intent.putExtra("NPCourseTitle", "Demo Course");
        intent.putExtra("EVID_CLIENT_ID", "client-1");
        // The video service URL always points at the shared server, even when the course URL names
        // another server.
        intent.putExtra("EVID_SERVIVE_URL", server().videoServiceUrl());
        return intent;
    }

    /**
     * Shorthand used by most tests: a course folder name on the shared server, with course type 6.
     */
    public static Intent intent(String course, String interactionType, String data) {
        return intent(server().baseUrl() + "/" + course, 6, interactionType, data);
    }

    /** Serves a copy of a sample course in which one file has one text replaced, from a second content server. */
    public static ContentServer serveChanged(String course, String file, String text, String replacement) throws Exception {
        // Each call gets a fresh temp root holding only this course under its own name, so the
        // stubs stay untouched and the second server serves just the edited copy.
        File root = Files.createTempDirectory("courses").toFile();
        File copy = new File(root, course);
        copy.mkdir();
        copy(new File("stubs/courses", course), copy);
        Path changed = new File(copy, file).toPath();
        // replace changes every occurrence of the text. A text that is not in the file leaves the
        // file unchanged without any error.
        Files.write(changed, new String(Files.readAllBytes(changed), "UTF-8").replace(text, replacement).getBytes("UTF-8"));
        return ContentServer.start(root);
    }

    /** Copies a folder's files and subfolders into another folder. */
    public static void copy(File from, File to) throws Exception {
        // listFiles returns null when the path is not a readable folder, and the loop then throws
        // a NullPointerException.
        for (File file : from.listFiles()) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                // The target folder is created before recursing so that nested files have a parent
                // to land in.
                target.mkdirs();
                copy(file, target);
            } else {
                // REPLACE_EXISTING lets the copy overwrite files already present in the target.
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Starts the player and waits until its course has loaded or failed to load. */
    public static NPMainActivity start(Intent intent) {
        // setup() runs create, start, resume and visible, so the course download has already begun
        // when polling starts.
        NPMainActivity activity = Robolectric.buildActivity(NPMainActivity.class, intent).setup().get();
        // Any of three outcomes ends the wait: a parsed course config, the activity finishing (as
        // with missing extras), or the error dialog shown after a failed load.
        waitUntil(() -> activity.courseConfig != null || activity.isFinishing()
                || activity.getFragmentManager().findFragmentByTag("error_dialog") != null);
        return activity;
    }

    /** Runs the main looper until the condition holds, while background loads go on. */
    public static void waitUntil(BooleanSupplier condition) {
        // After 20 seconds a load that never settles fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the player");
            }
            // Idling runs the tasks posted to the main looper, such as results handed over by
            // background loads. The 10 ms sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs any work posted in the same pass that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
