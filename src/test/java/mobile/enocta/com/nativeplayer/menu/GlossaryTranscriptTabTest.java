/*
 * Checks the glossary and transcript tabs of the side menu. It reuses CourseTreeTabTest.openMenu
 * to start a course with the menu open and MenuBarsTest.tap to press tabs and buttons. The
 * glossary test expands a group and shows a word's description. The media course must hide the
 * last two tabs and leave three pages in the tab pager. The transcript tests read the current
 * page's text or the matching message, and save the course's transcript PDF, with a toast
 * reporting the outcome.
 */
package mobile.enocta.com.nativeplayer.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import mobile.enocta.com.nativeplayer.R;

@RunWith(PlayerTestRunner.class)
public class GlossaryTranscriptTabTest {
    static String text(NPMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void glossaryLettersOpenToWordsThatShowTheirDescription() {
        NPMainActivity activity = CourseTreeTabTest.openMenu("demo", Launch.FRESH_AICC);
        MenuBarsTest.tap(activity, R.id.radioBtnSozluk);
        ExpandableListView glossary = activity.findViewById(R.id.listViewGlossary);
        // Before anything is expanded only group rows are laid out, and the demo glossary has
        // three.
        assertEquals(3, glossary.getChildCount());
        // Expanding the first group must bring both the Chapter and the Course rows into the list.
        glossary.performItemClick(glossary.getChildAt(0), 0, glossary.getItemIdAtPosition(0));
        MenuBarsTest.tap(glossary);
        View word = CourseTreeTabTest.rowWithText(glossary, "Chapter");
        CourseTreeTabTest.rowWithText(glossary, "Course");
        // The description stays hidden until its word is tapped, and then shows the text the
        // glossary gives for it.
        assertEquals(View.GONE, word.findViewById(R.id.textViewDesc).getVisibility());
        MenuBarsTest.tap(word);
        assertEquals(View.VISIBLE, word.findViewById(R.id.textViewDesc).getVisibility());
        assertEquals("A group of pages in the content tree.", ((TextView) word.findViewById(R.id.textViewDesc)).getText().toString());
    }

    @Test
    public void withoutGlossaryTheGlossaryAndTranscriptTabsHide() {
        // Opened by hand rather than through openMenu, which always uses course type 6, because
        // this launch needs type 1.
        NPMainActivity activity = Launch.start(Launch.intent(Launch.server().baseUrl() + "/media", 1, "1", Launch.FRESH_AICC));
        MenuBarsTest.tap(activity, R.id.npNavBarBtn);
        MenuBarsTest.tap(activity, R.id.npMenuBtn);
        ViewGroup tabs = activity.findViewById(R.id.radioGroupTabs);
        int[] shown = new int[5];
        for (int i = 0; i < 5; i++) {
            shown[i] = tabs.getChildAt(i).getVisibility();
        }
        // The last two tab buttons must be gone while the first three stay visible.
        assertArrayEquals(new int[]{View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE}, shown);
        // The pager holds only the three shown tabs, so button positions and pages stay in step.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPagerMenuTabs)).getAdapter().getCount());
    }

    @Test
    public void transcriptTabShowsThePagesTranscriptOrWhyNot() {
        NPMainActivity activity = CourseTreeTabTest.openMenu("demo", Launch.FRESH_AICC);
        MenuBarsTest.tap(activity, R.id.radioBtnSesMetni);
        assertEquals("Welcome to the demo course. It has two chapters and three pages.", text(activity, R.id.textViewSesMetni));
        // The tree tab's next button moves to the second page, whose transcript must replace the
        // first page's text.
        MenuBarsTest.tap(activity, R.id.npTreeViewNextBtn);
        assertEquals("A quick check with three choices.", text(activity, R.id.textViewSesMetni));

        NPMainActivity partial = CourseTreeTabTest.openMenu("locked", Launch.FRESH_AICC);
        MenuBarsTest.tap(partial, R.id.radioBtnSesMetni);
        MenuBarsTest.tap(partial, R.id.npTreeViewNextBtn);
        // In the locked course the second page shows the per-page message ses_metni_yok_page,
        // while the bare course below shows the general ses_metni_yok.
        assertEquals(partial.getString(R.string.ses_metni_yok_page), text(partial, R.id.textViewSesMetni));

        NPMainActivity none = CourseTreeTabTest.openMenu("bare", Launch.FRESH_AICC);
        MenuBarsTest.tap(none, R.id.radioBtnSesMetni);
        assertEquals(none.getString(R.string.ses_metni_yok), text(none, R.id.textViewSesMetni));
    }

    /** Taps "download" in the transcript tab of a course and returns the toast that follows. */
    static String download(String course) {
        NPMainActivity activity = CourseTreeTabTest.openMenu(course, Launch.FRESH_AICC);
        MenuBarsTest.tap(activity, R.id.radioBtnSesMetni);
        // Resetting first keeps a toast from an earlier step from ending the wait.
        ShadowToast.reset();
        MenuBarsTest.tap(activity, R.id.buttonDownload);
        Launch.waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void downloadSavesTranscriptPdfToDownloadsOrToastsTheFailure() throws Exception {
        // The storage permissions are granted so the save into the public Downloads folder can go
        // ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "transcript.pdf");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_succeeded), download("demo"));
        // The saved bytes must match the demo course's transcript.pdf exactly.
        assertArrayEquals(Files.readAllBytes(new File("stubs/courses/demo/transcript.pdf").toPath()), Files.readAllBytes(pdf.toPath()));
        // For the locked course the same download must end in the failure toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_failed), download("locked"));
    }
}
