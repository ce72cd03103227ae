/*
 * Tests the search tab on the demo course launched with one note. A single query matches page
 * titles, notes and glossary words, and each row shows an icon for its kind. Tapping a row moves
 * the menu pager to the tab that holds the result and selects it there. The second test calls
 * Filter's protected steps through reflection to show that filtering alone leaves the adapter
 * unchanged until the results are published.
 */
package mobile.enocta.com.nativeplayer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Method;

import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import mobile.enocta.com.nativeplayer.R;

@RunWith(PlayerTestRunner.class)
public class SearchTabTest {
    /**
     * Adds an AICC comments section with one note on ITEM_P2 to SEEN_P1; NotesTabTest uses it too.
     */
    static final String WITH_NOTE = MenuBarsTest.SEEN_P1 + "[comments]\r\n\r\n<1><ITEM_P2>Check the page again<E.1>\r\n\r\n";

    /** Searches and returns the rows as "text:icon". */
    static String search(NPMainActivity activity, String query) {
        ((EditText) activity.findViewById(R.id.editTextSearch)).setText(query);
        MenuBarsTest.tap(activity, R.id.npButtonSearch);
        ViewGroup results = activity.findViewById(R.id.npRecyclerViewSearchResults);
        // The returned string starts with the result-count text, then adds ", text:icon" for each
        // row laid out.
        String rows = ((TextView) activity.findViewById(R.id.textViewSearchResult)).getText().toString();
        for (int i = 0; i < results.getChildCount(); i++) {
            View row = results.getChildAt(i);
            rows += ", " + ((TextView) row.findViewById(R.id.textViewText)).getText() + ":" + CourseTreeTabTest.drawableName((ImageView) row.findViewById(R.id.imageViewResultType));
        }
        return rows;
    }

    static void tapResult(NPMainActivity activity, int position) {
        // The position is a child index, which matches the adapter position only for rows laid out
        // from the top.
        MenuBarsTest.tap(((ViewGroup) activity.findViewById(R.id.npRecyclerViewSearchResults)).getChildAt(position));
    }

    static int tab(NPMainActivity activity) {
        // The tab indexes seen in the tests are 0 for the course tree, 2 for notes and 3 for the
        // glossary.
        return ((ViewPager) activity.findViewById(R.id.viewPagerMenuTabs)).getCurrentItem();
    }

    @Test
    public void queryFindsPagesNotesAndWordsAndResultsOpenThem() {
        NPMainActivity activity = CourseTreeTabTest.openMenu("demo", WITH_NOTE);
        MenuBarsTest.tap(activity, R.id.radioBtnArama);
        String results = activity.getString(R.string.np_search_result);
        // "PAGE" matches regardless of case: the title "Welcome page" (icon 01), the glossary word
        // "Page" (04) and the note (03), in that order.
        assertEquals("3 " + results + ", Welcome page:search_icon_01, Page:search_icon_04, Check the page again:search_icon_03", search(activity, "PAGE"));

        // Row 2 is the note, so the notes tab opens with that note selected.
        tapResult(activity, 2);
        assertEquals(2, tab(activity));
        assertTrue(activity.getNotes().get(0).isSelected());
        // Row 1 is the glossary word, so tab 3 opens with that word's description shown.
        tapResult(activity, 1);
        assertEquals(3, tab(activity));
        View word = CourseTreeTabTest.rowWithText(activity.findViewById(R.id.listViewGlossary), "Page");
        assertEquals(View.VISIBLE, word.findViewById(R.id.textViewDesc).getVisibility());

        MenuBarsTest.tap(activity, R.id.radioBtnArama);
        assertEquals("1 " + results + ", Diagram:search_icon_01", search(activity, "diagram"));
        // A page result returns to the course tree tab and opens that page, ITEM_P3.
        tapResult(activity, 0);
        assertEquals(0, tab(activity));
        assertEquals("ITEM_P3", activity.currentPageId);
        // With no match only the count line is left, reading 0.
        assertEquals("0 " + results, search(activity, "nothing like this"));
    }

    @Test
    public void filteringLeavesTheShownResultsAloneUntilTheyArePublished() throws Exception {
        NPMainActivity activity = CourseTreeTabTest.openMenu("demo", WITH_NOTE);
        MenuBarsTest.tap(activity, R.id.radioBtnArama);
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.npRecyclerViewSearchResults)).getAdapter();
        Filter filter = ((Filterable) adapter).getFilter();
        // The filtering step runs on the filter's own thread, while the list may be laid out or scrolled.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        // publishResults takes the type that performFiltering returns, so that type is looked up
        // from the first method.
        Method publishing = Filter.class.getDeclaredMethod("publishResults", CharSequence.class, filtering.getReturnType());
        filtering.setAccessible(true);
        publishing.setAccessible(true);
        Object results = filtering.invoke(filter, "page");
        // After filtering alone the adapter still has no rows, since nothing has been searched or
        // published yet.
        assertEquals(0, adapter.getItemCount());
        publishing.invoke(filter, "page", results);
        // Publishing the "page" results gives the same three rows the query test finds.
        assertEquals(3, adapter.getItemCount());
    }
}
