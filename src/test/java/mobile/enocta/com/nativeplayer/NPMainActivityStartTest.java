/*
 * Starts NPMainActivity through Launch under different launch conditions and checks what the
 * player shows first. A fresh AICC or SCORM learner lands on the first of three pages, and saved
 * progress brings up the resume dialog with the learner's name and percent. Missing extras finish
 * the activity at once, and a failed course load shows an error dialog whose retry and exit
 * buttons work. The remaining tests cover a course without config.xml, stored cookies on course
 * requests, and player strings following the language set through the bridge.
 */
package mobile.enocta.com.nativeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;
import com.zensavo.JsSide;
import com.zensavo.language.NativeLanguageModule;

import contentserver.ContentServer;
import mobile.enocta.com.nativeplayer.net.DownloadTask;

@RunWith(PlayerTestRunner.class)
public class NPMainActivityStartTest {
    private static String text(NPMainActivity activity, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void freshAiccAndScormStartsLoadTheCourseOnItsFirstPage() {
        // Interaction type "1" is paired with AICC data and "3" with SCORM data, and both must
        // pass the same assertions.
        for (String[] launch : new String[][]{{"1", Launch.FRESH_AICC}, {"3", Launch.FRESH_SCORM}}) {
            NPMainActivity activity = Launch.start(Launch.intent("demo", launch[0], launch[1]));
            assertNotNull(activity.courseConfig);
            // The demo course has three pages. The first, ITEM_P1, has the title Welcome page and
            // shows as 1/3.
            assertEquals(3, activity.npFragmentPager.getAdapter().getCount());
            assertEquals(0, activity.npFragmentPager.getCurrentItem());
            assertEquals("ITEM_P1", activity.currentPageId);
            assertEquals("Welcome page", text(activity, R.id.npTvCourseTitle));
            assertEquals("1/3", text(activity, R.id.npTvPageNumber));
            // With no progress in the launch data there must be no resume dialog.
            assertNull(activity.getFragmentManager().findFragmentByTag("dialog"));
        }
    }

    @Test
    public void startsWithProgressOfferTheResumeDialog() {
        String aicc = Launch.FRESH_AICC.replace("score=0", "score=40");
        // The SCORM percent is expected as 50, which is progress_measure 0.5 times 100, not the
        // scaled score of 0.7.
        String scorm = "cmi.learner_name=Ali Veli\r\ncmi.location=ITEM_P2\r\ncmi.progress_measure=0.5\r\ncmi.score.scaled=0.7\r\n";
        for (String[] launch : new String[][]{{"1", aicc, "Ayse Yilmaz", "40"}, {"3", scorm, "Ali Veli", "50"}}) {
            NPMainActivity activity = Launch.start(Launch.intent("demo", launch[0], launch[1]));
            DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
            assertNotNull(dialog);
            TextView welcome = dialog.getView().findViewById(R.id.tvWelcome);
            // The welcome text ends with the learner name taken from the launch data of each
            // format.
            assertTrue(welcome.getText().toString().endsWith(launch[2]));
            assertEquals(launch[3], ((TextView) dialog.getView().findViewById(R.id.tvPercent)).getText().toString());
            // The bar's progress must equal the percent text, 40 for AICC and 50 for SCORM.
            assertEquals(Integer.parseInt(launch[3]), ((ProgressBar) dialog.getView().findViewById(R.id.progressBar)).getProgress());
        }
    }

    @Test
    public void missingExtrasFinishWithoutLoading() {
        Intent intent = Launch.intent("demo", "1", Launch.FRESH_AICC);
        // Without NPUnitID the activity must finish during setup itself, before any load, so
        // courseConfig stays null and no wait is needed.
        intent.removeExtra("NPUnitID");
        NPMainActivity activity = Robolectric.buildActivity(NPMainActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.courseConfig);
    }

    @Test
    public void manifestNotFoundShowsErrorDialogThatRetriesAndExits() throws Exception {
        // The demo course is copied into its own temp folder, so deleting the manifest leaves the
        // stubs intact. The server root is that folder's parent, and the course URL ends with the
        // folder name.
        File course = Files.createTempDirectory("course").toFile();
        File demo = new File("stubs/courses/demo");
        Launch.copy(demo, course);
        File manifest = new File(course, "imsmanifest.xml");
        assertTrue(manifest.delete());
        ContentServer server = ContentServer.start(course.getParentFile());
        try {
            String url = server.baseUrl() + "/" + course.getName();
            NPMainActivity activity = Launch.start(Launch.intent(url, 6, "1", Launch.FRESH_AICC));
            DialogFragment error = (DialogFragment) activity.getFragmentManager().findFragmentByTag("error_dialog");
            assertNotNull(error);
            assertNull(activity.courseConfig);

            // A retry that fails again shows the dialog again.
            DialogFragment first = error;
            first.getView().findViewById(R.id.try_again).performClick();
            Launch.waitUntil(() -> {
                DialogFragment retried = (DialogFragment) activity.getFragmentManager().findFragmentByTag("error_dialog");
                // The wait demands a new fragment instance whose dialog is showing, so the old
                // dialog still held by the manager cannot end it.
                return retried != null && retried != first && retried.getDialog() != null && retried.getDialog().isShowing();
            });
            error = (DialogFragment) activity.getFragmentManager().findFragmentByTag("error_dialog");

            // Restoring the manifest before the second retry lets that retry load the full
            // three-page course.
            Files.copy(new File(demo, "imsmanifest.xml").toPath(), manifest.toPath());
            error.getView().findViewById(R.id.try_again).performClick();
            Launch.waitUntil(() -> activity.courseConfig != null);
            assertEquals(3, activity.npFragmentPager.getAdapter().getCount());

            // A path with nothing behind it on the same server also ends in the error dialog, and
            // its exit button must finish the player.
            NPMainActivity failed = Launch.start(Launch.intent(server.baseUrl() + "/missing", 6, "1", Launch.FRESH_AICC));
            error = (DialogFragment) failed.getFragmentManager().findFragmentByTag("error_dialog");
            error.getView().findViewById(R.id.exitCourse).performClick();
            assertTrue(failed.isFinishing());
        } finally {
            // Each server here is started by the test, so it is stopped even when an assertion
            // fails.
            server.stop();
        }
    }

    @Test
    public void courseWithoutConfigLoadsWithDefaultSettings() throws Exception {
        // An empty temp root gets one course folder per launch, each copied from the stubs without
        // its config.xml.
        File root = Files.createTempDirectory("courses").toFile();
        ContentServer server = ContentServer.start(root);
        try {
            // Type 6 reads video_list.txt and question_list.txt after the config, other types videoList.xml.
            for (Object[] launch : new Object[][]{{"demo", 6}, {"media", 1}}) {
                File course = new File(root, (String) launch[0]);
                assertTrue(course.mkdir());
                Launch.copy(new File("stubs/courses", (String) launch[0]), course);
                assertTrue(new File(course, "config.xml").delete());
                NPMainActivity activity = Launch.start(Launch.intent(server.baseUrl() + "/" + launch[0], (Integer) launch[1], "1", Launch.FRESH_AICC));
                assertNotNull(activity.courseConfig);
                // Both course types must end with the default window width of 1024 once no config
                // has been read.
                assertEquals(1024f, activity.courseConfig.winWidth, 0f);
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void everyStoredCookieGoesWithTheCourseRequests() throws Exception {
        // Port 0 lets the system pick a free loopback port. The handler echoes the request's
        // Cookie header values as the body, so the downloaded text shows exactly which cookies
        // were sent.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // String.valueOf turns a missing header into "null", so a request without cookies
            // fails the comparison with a readable value.
            byte[] body = String.valueOf(exchange.getRequestHeaders().get("Cookie")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The process-wide cookie handler that ContentLoader installs would add cookies of its own.
        CookieHandler handler = CookieHandler.getDefault();
        // The handler is process-wide, so it is cleared only for this test and put back in
        // finally.
        CookieHandler.setDefault(null);
        try {
            // Two cookies, stored as storeCookies stores those of the token reply.
            DownloadTask.cookieManager.getCookieStore().add(null, HttpCookie.parse("Set-Cookie: session=s1").get(0));
            DownloadTask.cookieManager.getCookieStore().add(null, HttpCookie.parse("Set-Cookie: auth=a2").get(0));
            String base = "http://localhost:" + server.getAddress().getPort() + "/course";
            DownloadTask task = new DownloadTask(base, 1, DownloadTask.TYPE_TEXT, null);
            // Both cookies must travel in one header, joined by "; " in the order they were
            // stored. The brackets come from printing the header's value list.
            assertEquals("[session=s1; auth=a2]", task.downloadText(base + "/config.xml"));
        } finally {
            CookieHandler.setDefault(handler);
            // The cookie store is static and shared, so without this its cookies would carry into
            // later tests.
            DownloadTask.cookieManager.getCookieStore().removeAll();
            server.stop(0);
        }
    }

    @Test
    public void playerStringsFollowTheLanguageTheAppSets() {
        NPMainActivity turkish = Launch.start(Launch.intent("demo", "1", Launch.FRESH_AICC));
        // This activity starts before any language is set, and its word must differ from the
        // English one, which shows the language change is what alters the strings.
        String turkishWord = turkish.getString(R.string.saniye);
        ((NativeLanguageModule) JsSide.module("NativeLanguage")).setLanguage("en", new JsSide.Result());
        // This second activity starts after setLanguage, so it is the one expected to show
        // English.
        NPMainActivity english = Launch.start(Launch.intent("demo", "1", Launch.FRESH_AICC));
        assertEquals("seconds", english.getString(R.string.saniye));
        assertFalse(turkishWord.equals("seconds"));
    }
}
