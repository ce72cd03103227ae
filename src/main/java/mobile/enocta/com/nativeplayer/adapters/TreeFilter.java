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
class TreeFilter extends Filter {
    final SearchResultAdapter adapter;
    TreeFilter(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        String s = charSequence.toString();
        if (s.isEmpty()) {
            adapter.filteredResults.clear();
        } else {
            List<OptionItem> filteredList = new ArrayList<>();
            for (OptionItem data : adapter.allResults) {
                if (data.getText().toLowerCase().contains(s.toLowerCase())) {
                    filteredList.add(data);
                }
            }
            // filteredResults is refilled in place, so holders of that same list see the change.
            adapter.filteredResults.clear();
            adapter.filteredResults.addAll(filteredList);
        }
        FilterResults results = new FilterResults();
        results.values = adapter.filteredResults;
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults results) {
        ((SearchFragment)adapter.fragment).updateResultCount();
        adapter.notifyDataSetChanged();
    }
}
