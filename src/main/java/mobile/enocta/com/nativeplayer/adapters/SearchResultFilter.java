/*
 * Narrows the search adapter's results as the query changes. performFiltering builds a new list on
 * the filter's worker thread, and publishResults moves it into the adapter, updates the fragment's
 * count and redraws.
 */
package mobile.enocta.com.nativeplayer.adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import mobile.enocta.com.nativeplayer.DataModels.OptionItem;
import mobile.enocta.com.nativeplayer.ui.SearchFragment;

/**
 * Case-insensitive substring filter over allResults into filteredResults; an empty query clears
 * the results rather than showing all.
 */
class SearchResultFilter extends Filter {
    final SearchResultAdapter adapter;
    SearchResultFilter(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        String s = charSequence.toString();
        List<OptionItem> filteredList = new ArrayList<>();
        if (!s.isEmpty()) {
            for (OptionItem data : adapter.allResults) {
                // Both sides are lowercased for each item, so query "AB" matches text "cab". Every
                // item's getText must be non-null.
                if (data.getText().toLowerCase().contains(s.toLowerCase())) {
                    filteredList.add(data);
                }
            }
        }
        // This runs on the filter's own thread, so the list the adapter shows is left to
        // publishResults.
        FilterResults results = new FilterResults();
        results.values = filteredList;
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults results) {
        // filteredResults is refilled in place, so holders of that same list see the change.
        adapter.filteredResults.clear();
        // After the refill, the count is refreshed through the adapter's fragment before
        // notifyDataSetChanged redraws. That fragment must be a SearchFragment.
        adapter.filteredResults.addAll((List<OptionItem>) results.values);
        ((SearchFragment)adapter.fragment).updateResultCount();
        adapter.notifyDataSetChanged();
    }
}
