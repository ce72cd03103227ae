/*
 * Shows search results in a RecyclerView, matching a query against a fixed list of OptionItem
 * entries and listing only the matches, each with an icon chosen by the item's position value.
 * mDataset holds every searchable item and is only assigned in the constructor, while filtered
 * holds the current matches and drives the count and the binding. A query reaches the list only
 * through getFilter: matching runs off the main thread, and publishResults refills filtered, tells
 * the owning NPSearchFragment to update its result text and rebinds. Tapping a result selects a
 * tab in the activity's tree view layout and then opens the page, glossary word or note it refers
 * to.
 */
package mobile.enocta.com.nativeplayer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobile.enocta.com.nativeplayer.DataModels.MenuItem;
import mobile.enocta.com.nativeplayer.DataModels.OptionItem;
import mobile.enocta.com.nativeplayer.DataModels.WordEntry;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.fragments.NPSearchFragment;

/**
 * Provide views to RecyclerView with the directly referenced view objects.
 * Each data item is a search result shown with its text and a result type icon.
 */
public class NPSearchResultRecyclerViewAdapter extends RecyclerView.Adapter<NPSearchResultRecyclerViewAdapter.ViewHolder> implements Filterable {

    private Activity activity;
    private Fragment fragment;
    private ArrayList<OptionItem> filtered;
    private ArrayList<OptionItem> mDataset;

    public NPSearchResultRecyclerViewAdapter(
            Activity activity,
            Fragment fragment,
            ArrayList<OptionItem> dataset
    ) {
        this.activity = activity;
        this.fragment = fragment;
        this.mDataset = dataset;
        // Starts empty, so no result is shown until a filter has run.
        this.filtered = new ArrayList<>();
    }

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView imageViewResultType;

        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.textViewText);
            imageViewResultType = v.findViewById(R.id.imageViewResultType);
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public NPSearchResultRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                           int viewType) {
        // create a new view
        View v = (View) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_search_result_item, parent, false);
        NPSearchResultRecyclerViewAdapter.ViewHolder vh = new NPSearchResultRecyclerViewAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(NPSearchResultRecyclerViewAdapter.ViewHolder holder, final int pos) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.mTextView.setText(filtered.get(pos).getText());

        // Position 0 gets one icon, 3 another and 2 a third; for any other value the image view is
        // left as it was.
        switch (filtered.get(pos).getPosition()) {
            case 0:
                holder.imageViewResultType.setImageResource(R.drawable.search_icon_01);
                break;
            case 3:
                holder.imageViewResultType.setImageResource(R.drawable.search_icon_04);
                break;
            case 2:
                holder.imageViewResultType.setImageResource(R.drawable.search_icon_03);
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NPMainActivity)activity).npTreeViewLayout.selectTab(filtered.get(pos).getPosition());

                switch (filtered.get(pos).getPosition()) {
                    case 0:
                        // The previous page is looked up as mDataset entry pageIndex - 1, so page
                        // items must sit at those indexes; for example pageIndex 3 opens only when
                        // mDataset.get(2).isFlagged() is true, and otherwise the tap only selects
                        // the tab.
                        int pageIndex = filtered.get(pos).getIndex();
                        // Without free navigation, a page opens only if the previous one was visited
                        if (((NPMainActivity)activity).courseConfig.navigationEnabled) {
                            ((NPMainActivity)activity).goToPage(filtered.get(pos).getIndex());
                        } else if (pageIndex > 0 && mDataset.get(pageIndex - 1) != null && mDataset.get(pageIndex - 1).isFlagged()) {
                            ((NPMainActivity)activity).goToPage(filtered.get(pos).getIndex());
                        } else if (pageIndex == 0) {
                            ((NPMainActivity)activity).goToPage(filtered.get(pos).getIndex());
                        }
                        break;
                    // Results with position 3 must be WordEntry objects and those with position 2
                    // MenuItem objects, since each branch casts to that type.
                    case 3:
                        ((NPMainActivity)activity).npTreeViewLayout.selectWord(((WordEntry)filtered.get(pos)).getGroupId(), ((WordEntry)filtered.get(pos)).getDepth());
                        break;
                    case 2:
                        ((NPMainActivity)activity).npTreeViewLayout.scrollToNote(((MenuItem)filtered.get(pos)).getId());
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test using the default locale's
                // lower-casing; for example the query "Net" matches an item whose text is
                // "network". An empty query leaves filteredList empty, so clearing the search
                // clears the list.
                String charString = charSequence.toString();
                List<OptionItem> filteredList = new ArrayList<>();
                if (!charString.isEmpty()) {
                    for (OptionItem item : mDataset) {
                        if (item.getText().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                }
                // This runs on the filter's own thread, so filtered, which the list shows, is
                // refilled only in publishResults.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // filtered is cleared and refilled in place rather than replaced, and
                // notifyDataSetChanged after the refill makes the list rebind against the new
                // matches; the fragment must be an NPSearchFragment.
                filtered.clear();
                filtered.addAll((List<OptionItem>) filterResults.values);
                ((NPSearchFragment)fragment).setResultText();
                notifyDataSetChanged();
            }
        };
    }
}
