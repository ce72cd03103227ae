/*
 * Exercises the content-tree tab of the side menu. Each test opens a course on the shared content
 * server with the bars and menu open. It then reads the expandable list's visible rows as title
 * and icon pairs, and taps rows to move between pages. The static helpers are also used by other
 * menu tests, and MenuBarsTest.tap is used both to press buttons and, given the tree, after each
 * row click.
 */
package mobile.enocta.com.nativeplayer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.ui.WebJsBridge;

@RunWith(PlayerTestRunner.class)
public class CourseTreeTabTest {
    /** Starts the player on a course of the content server, opens the bars and the side panel (on the content tree). */
    static NPMainActivity openMenu(String course, String data) {
        // Always uses course type 6 with the given launch data, so tests can start a course with
        // pages already seen.
        NPMainActivity activity = Launch.start(Launch.intent(Launch.server().baseUrl() + "/" + course, 6, "1", data));
        MenuBarsTest.tap(activity, R.id.npNavBarBtn);
        MenuBarsTest.tap(activity, R.id.npMenuBtn);
        return activity;
    }

    static String drawableName(ImageView image) {
        // Maps the image's drawable back to the resource id it was created from and returns that
        // id's entry name, so icons compare by names such as content_full_selector.
        return image.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    static View rowWithText(ViewGroup list, String text) {
        // Only rows currently laid out as children are searched, and rows without lblListItem are
        // skipped. A row scrolled off screen or in a collapsed group is never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.lblListItem);
            if (label != null && label.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The tree's rows as "title:icon" (chapters in capitals, as the tree shows them). */
    static String rows(ExpandableListView tree) {
        String rows = "";
        // A row holding lblListItem is a page and any other row is a chapter header. Each kind has
        // its own title and icon ids, and the joined string is trimmed so expected values carry no
        // trailing space.
        for (int i = 0; i < tree.getChildCount(); i++) {
            View row = tree.getChildAt(i);
            boolean page = row.findViewById(R.id.lblListItem) != null;
            TextView title = row.findViewById(page ? R.id.lblListItem : R.id.lblListHeader);
            rows += title.getText() + ":" + drawableName(row.findViewById(page ? R.id.imageViewCompleted : R.id.imageViewCompletedGroup)) + " ";
        }
        return rows.trim();
    }

    static void tapRow(ExpandableListView tree, int position) {
        // Clicks through the list so its item-click handling runs as for a tap. The same position
        // is used as the flat row position and to look up the row id.
        tree.performItemClick(tree.getChildAt(position), position, tree.getItemIdAtPosition(position));
        MenuBarsTest.tap(tree);
    }

    @Test
    public void treeListsChaptersAndPagesMarksSeenOnesAndOpensTheTappedPage() {
        NPMainActivity activity = openMenu("demo", Launch.FRESH_AICC);
        ExpandableListView tree = activity.findViewById(R.id.npTreeViewExpandableListView);
        // With fresh data every row shows the empty icon, and row 1, the first page, is checked as
        // current.
        assertEquals("CHAPTER ONE:content_empty_selector Welcome page:content_empty_selector Quick check:content_empty_selector"
                + " CHAPTER TWO:content_empty_selector Diagram:content_empty_selector", rows(tree));
        assertTrue(tree.isItemChecked(1));
        WebView page = activity.getFragmentAt(0).getView().findViewById(R.id.npWebView);
        ((WebJsBridge) shadowOf(page).getJavascriptInterface("AndroidEnocta")).apicompletePage();
        MenuBarsTest.tap(tree);
        assertEquals("CHAPTER ONE:content_incomplete_selector Welcome page:content_full_selector Quick check:content_empty_selector"
                + " CHAPTER TWO:content_empty_selector Diagram:content_empty_selector", rows(tree));
        // Row 4 is Diagram, the only page of chapter two, whose id is ITEM_P3.
        tapRow(tree, 4);
        assertEquals("ITEM_P3", activity.currentPageId);
        assertTrue(tree.isItemChecked(4));
    }

    @Test
    public void withNavigationDisabledOnlyAPageAfterASeenOneOpens() {
        NPMainActivity activity = openMenu("locked", MenuBarsTest.SEEN_P1);
        ExpandableListView tree = activity.findViewById(R.id.npTreeViewExpandableListView);
        // With the first page seen, Third page carries the lock icon because it comes after the
        // unseen Second page.
        assertEquals("CHAPTER ONE:content_incomplete_selector Welcome page:content_full_selector Second page:content_empty_selector"
                + " CHAPTER TWO:content_empty_selector Third page:content_lock_selector", rows(tree));
        // Tapping the locked row leaves the player on ITEM_P1, while the row right after a seen
        // page does open.
        tapRow(tree, 4);
        assertEquals("ITEM_P1", activity.currentPageId);
        tapRow(tree, 2);
        assertEquals("ITEM_P2", activity.currentPageId);
    }

    @Test
    public void pagesBeforeTheFirstChapterAndAnEmptyChapterKeepTheTreeInStep() {
        NPMainActivity activity = openMenu("chapters", MenuBarsTest.SEEN_P1);
        ExpandableListView tree = activity.findViewById(R.id.npTreeViewExpandableListView);
        // The first row has an empty title and precedes every chapter, and CHAPTER TWO has no
        // pages. Tapping row 6 must still open and check Last page, so both of those rows have to
        // count in the positions.
        assertEquals(":content_empty_selector Opening page:content_lock_selector CHAPTER ONE:content_full_selector Welcome page:content_full_selector"
                + " CHAPTER TWO:content_empty_selector CHAPTER THREE:content_empty_selector Last page:content_empty_selector", rows(tree));
        assertTrue(tree.isItemChecked(1));
        tapRow(tree, 6);
        assertEquals("ITEM_P2", activity.currentPageId);
        assertTrue(tree.isItemChecked(6));
    }
}
