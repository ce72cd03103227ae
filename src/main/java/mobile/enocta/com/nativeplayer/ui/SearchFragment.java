/*
 * Search screen that filters a combined list of the activity's pages, sub-items and notes by a
 * submitted query. onCreateView binds the views and calls setupRecycler, which gathers the items,
 * builds the adapter and attaches the button and focus listeners. A button click passes the
 * trimmed query to filterSearch, which runs the adapter's filter and hides the keyboard, and
 * updateResultCount shows how many items the adapter holds.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.DataModels.OptionItem;
import mobile.enocta.com.nativeplayer.adapters.SearchResultAdapter;

public class SearchFragment extends Fragment {
    private RecyclerView npRecyclerViewSearchResults;
    private SearchResultAdapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private View rootView;
    EditText editTextSearch;
    private TextView textViewSearchResult;
    private Button npButtonSearch;
    ArrayList<OptionItem> searchItems;
    private SearchListener mListener;

    /**
     * Android's Filter works asynchronously, so the adapter's count may not be final when this
     * returns; the keyboard is hidden right away.
     */
    final void filterSearch(CharSequence msg) {
        mAdapter.getFilter().filter(msg);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(getContext());
        npRecyclerViewSearchResults.setLayoutManager(layoutManager);
        searchItems = new ArrayList<OptionItem>();
        // The combined list holds pages, then sub-items, then notes, and it is built afresh from
        // the activity's data each time the view is created.
        searchItems.addAll(((NPMainActivity) getActivity()).getPages());
        searchItems.addAll(((NPMainActivity) getActivity()).getSubItems());
        searchItems.addAll(((NPMainActivity) getActivity()).getNotes());
        mAdapter = new SearchResultAdapter(getActivity(), this, searchItems);
        npRecyclerViewSearchResults.setAdapter(mAdapter);
        editTextSearch.setOnFocusChangeListener(new SearchFocusListener(this));
        npButtonSearch.setOnClickListener(new SearchClickListener(this));
        updateResultCount();
    }

    /**
     * An empty or whitespace-only query clears the label; otherwise it reads the count followed by
     * the localized result word, so 5 items give "5 " and then np_search_result.
     */
    public void updateResultCount() {
        if (editTextSearch.getText().toString().trim().length() == 0) {
            textViewSearchResult.setText("");
        } else {
            textViewSearchResult.setText("" + mAdapter.getItemCount() + " " + getString(R.string.np_search_result));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this rootView
        rootView = inflater.inflate(R.layout.fragment_npsearch, container, false);
        npButtonSearch = rootView.findViewById(R.id.npButtonSearch);
        npRecyclerViewSearchResults = rootView.findViewById(R.id.npRecyclerViewSearchResults);
        editTextSearch = rootView.findViewById(R.id.editTextSearch);
        textViewSearchResult = rootView.findViewById(R.id.textViewSearchResult);
        setupRecycler();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface SearchListener {
    }
}
