/*
 * Shows search results in a RecyclerView. allResults holds every candidate, but only
 * filteredResults is displayed, and it is empty at construction, so nothing appears until the
 * filter from getFilter changes it. Each row gets the result's text, a type icon chosen by its
 * position value, and a click listener built with the row's position.
 */
package mobile.enocta.com.nativeplayer.adapters;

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

import mobile.enocta.com.nativeplayer.DataModels.OptionItem;
import mobile.enocta.com.nativeplayer.R;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder>  implements Filterable {
    Activity activity;
    ArrayList<OptionItem> allResults;
    ArrayList<OptionItem> filteredResults;
    Fragment fragment;

    public static class SearchResultViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageViewResultType;
        public TextView mTextView;
        public SearchResultViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.textViewText);
            imageViewResultType =  v.findViewById(R.id.imageViewResultType);
        }
    }

    public SearchResultAdapter(Activity ctx, Fragment fragment, ArrayList<OptionItem> allResults) {
        this.activity = ctx;
        this.fragment = fragment;
        this.allResults = allResults;
        filteredResults = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return filteredResults.size();
    }

    @Override
    public SearchResultAdapter.SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_search_result_item, parent, false);
        SearchResultViewHolder vh = new SearchResultViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final SearchResultAdapter.SearchResultViewHolder holder, int position) {
        holder.mTextView.setText(filteredResults.get(position).getText());
        // The icon depends on getPosition: 0, 2 and 3 map to their drawables. Any other value,
        // such as 1, sets no image, so a recycled holder keeps the icon it showed before.
        switch (filteredResults.get(position).getPosition()){
            case 0: holder.imageViewResultType.setImageResource(R.drawable.search_icon_01); break;
            case 2: holder.imageViewResultType.setImageResource(R.drawable.search_icon_03); break;
            case 3: holder.imageViewResultType.setImageResource(R.drawable.search_icon_04); break;
        }
        holder.itemView.setOnClickListener(new SearchResultClickListener(this, position));
    }

    @Override
    public Filter getFilter() {
        // Each call makes a new SearchResultFilter bound to this adapter.
        return new SearchResultFilter(this);
    }
}
