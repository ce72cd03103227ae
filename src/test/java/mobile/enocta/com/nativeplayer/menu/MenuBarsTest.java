/*
 * Robolectric tests of the player's bottom menu bars, run on the three-page demo course with AICC
 * launch data that marks page one complete. The menu button toggles the bars, and their buttons
 * page through the course, rebuild the web view and open the exit dialog. The static helpers here
 * are shared by the other menu tests. Those tests use tap as their only way to move the main
 * looper on after a click.
 */
package mobile.enocta.com.nativeplayer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.dialogs.ExitDialogFragment;

@RunWith(PlayerTestRunner.class)
public class MenuBarsTest {
    /** AICC launch data of a learner who has seen the first page of the demo course. */
    static final String SEEN_P1 = Launch.FRESH_AICC + "[objectives_status]\r\n\r\nJ_ID.1=ITEM_P1\r\n\r\nJ_Status.1=c\r\n\r\n";

    /**
     * Casts straight to TextView, so the id must name a TextView in the activity's current layout,
     * or the cast throws.
     */
    static String text(NPMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view and lets its animations (200 ms) and posted work run. */
    static void tap(NPMainActivity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        view.performClick();
        // One second of looper time covers the 200 ms animations and the work they post. Without
        // it the visibility and text checks would still see the state from before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static WebView webView(NPMainActivity activity) {
        // Reads the web view of the pager's fragment at index 0, so it only follows the first
        // page's fragment.
        return activity.getFragmentAt(0).getView().findViewById(R.id.npWebView);
    }

    @Test
    public void menuButtonShowsBarsWhoseButtonsPageRefreshAndExit() {
        NPMainActivity activity = Launch.start(Launch.intent("demo", "1", SEEN_P1));
        View bars = activity.findViewById(R.id.npNavigationBottomBar);
        assertEquals(View.GONE, bars.getVisibility());
        tap(activity, R.id.npNavBarBtn);
        assertEquals(View.VISIBLE, bars.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.npNavigationBar).getVisibility());
        // One completed page out of three gives the 33 shown as both the progress and the score.
        assertEquals("%33", text(activity, R.id.npTvProgress));
        assertEquals("33 " + activity.getString(R.string.score), text(activity, R.id.npTvScore));
        assertEquals("1/3", text(activity, R.id.npTvPageNumber));

        // Prev on the first page does not wrap, so the page stays ITEM_P1.
        tap(activity, R.id.npTreeViewPrevBtn);
        assertEquals("ITEM_P1", activity.currentPageId);
        tap(activity, R.id.npTreeViewNextBtn);
        assertEquals("ITEM_P2", activity.currentPageId);
        assertEquals("2/3", text(activity, R.id.npTvPageNumber));
        tap(activity, R.id.npTreeViewPrevBtn);
        assertEquals("1/3", text(activity, R.id.npTvPageNumber));
        // Three Next taps from page one go to P2, then P3. The third tap on the last page leaves
        // it at P3, since Next does not wrap.
        for (int i = 0; i < 3; i++) {
            tap(activity, R.id.npTreeViewNextBtn);
        }
        assertEquals("ITEM_P3", activity.currentPageId);
        assertEquals("3/3", text(activity, R.id.npTvPageNumber));

        tap(activity, R.id.npTreeViewPrevBtn);
        tap(activity, R.id.npTreeViewPrevBtn);
        // The instance is kept so the check below can prove that Refresh builds a new WebView
        // rather than reloading the old one.
        WebView before = webView(activity);
        tap(activity, R.id.npTreeViewRefreshBtn);
        assertNotSame(before, webView(activity));
        // The rebuilt web view must get the page bridge registered again under the same JavaScript
        // interface name.
        assertNotNull(shadowOf(webView(activity)).getJavascriptInterface("AndroidEnocta"));

        tap(activity, R.id.npTreeViewExitBtn);
        // Exit does not finish at once; it shows an ExitDialogFragment under the tag "dialog".
        assertTrue(activity.getFragmentManager().findFragmentByTag("dialog") instanceof ExitDialogFragment);

        // A second tap on the same menu button hides the bars again.
        tap(activity, R.id.npNavBarBtn);
        assertEquals(View.GONE, bars.getVisibility());
    }
}
