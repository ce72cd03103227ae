/*
 * Turns a tap on a search result into navigation. The tree view is first switched to the result's
 * target tab, then an action for that tab runs on the host activity. Every lookup goes through the
 * adapter's current filteredResults, allResults and activity, so the index is the only thing
 * captured when the listener is created.
 */
package mobile.enocta.com.nativeplayer.adapters;

import android.view.View;

import mobile.enocta.com.nativeplayer.DataModels.MenuItem;
import mobile.enocta.com.nativeplayer.DataModels.WordEntry;
import mobile.enocta.com.nativeplayer.NPMainActivity;

class SearchResultClickListener implements View.OnClickListener {
    /**
     * Read on every click for its result lists and its activity, which must be an NPMainActivity
     * or the casts below throw.
     */
    final SearchResultAdapter adapter;
    /**
     * position indexes filteredResults as read at click time, so refiltering between bind and
     * click changes which result it refers to.
     */
    final int position;
    SearchResultClickListener(SearchResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((NPMainActivity) adapter.activity).npTreeViewLayout.selectTab(adapter.filteredResults.get(position).getPosition());
        // getPosition is the target tab: 0 opens a page, 2 scrolls notes to the item's id, 3
        // selects the glossary entry; other values only switch tabs.
        switch(adapter.filteredResults.get(position).getPosition()) {
            // Example: pageIndex 3 opens only if navigation is enabled or allResults entry 2 is
            // flagged, so allResults must hold at least pageIndex entries.
            case 0:
                // The lock check below treats the allResults entry at pageIndex - 1 as the
                // previous page.
                int pageIndex = adapter.filteredResults.get(position).getIndex();
                // a page can be opened when navigation is free, it is the first page, or the page before it is completed
                if(((NPMainActivity) adapter.activity).courseConfig.navigationEnabled || pageIndex == 0 || (pageIndex > 0  && adapter.allResults.get(pageIndex - 1) != null && adapter.allResults.get(pageIndex - 1).isFlagged())){
                    ((NPMainActivity) adapter.activity).goToPage(adapter.filteredResults.get(position).getIndex());
                }
                break;
            // Results whose target tab is 2 must be MenuItem instances, or the cast throws.
            case 2:
                ((NPMainActivity) adapter.activity).npTreeViewLayout.scrollToNote(((MenuItem) adapter.filteredResults.get(position)).getId());
                break;
            // Results whose target tab is 3 must be WordEntry instances, because both the group id
            // and the depth are read through that cast.
            case 3:
                ((NPMainActivity) adapter.activity).npTreeViewLayout.selectWord(((WordEntry) adapter.filteredResults.get(position)).getGroupId(), ((WordEntry) adapter.filteredResults.get(position)).getDepth());
                break;
        }
    }
}
