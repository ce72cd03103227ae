/*
 * Lets the user search the activity's pages, sub-items and notes. When the view is created, those
 * three lists are copied from NPMainActivity into one list and handed to
 * NPSearchResultRecyclerViewAdapter. Pressing the search button sends the trimmed query to the
 * adapter's Filter and hides the keyboard. setResultText shows how many items the adapter holds
 * whenever the query box isn't blank. onButtonPressed forwards to an OnFragmentInteractionListener
 * only if one is set, and onDetach clears it.
 */
package mobile.enocta.com.nativeplayer.fragments;

import android.content.Context;
import android.net.Uri;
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

import mobile.enocta.com.nativeplayer.Adapters.NPSearchResultRecyclerViewAdapter;
import mobile.enocta.com.nativeplayer.DataModels.OptionItem;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;

public class NPSearchFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View rootView;

    private OnFragmentInteractionListener mListener;
    private EditText editTextSearch;
    private TextView textViewSearchResult;
    private Button npButtonSearch;

    private RecyclerView npRecyclerViewSearchResults;
    private NPSearchResultRecyclerViewAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    public NPSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment NPSearchFragment.
     */
    public static NPSearchFragment newInstance() {
        // The arguments Bundle is empty; the fragment reads its data from the host activity
        // instead.
        NPSearchFragment npSearchFragment = new NPSearchFragment();
        Bundle args = new Bundle();
        npSearchFragment.setArguments(args);
        return npSearchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_npsearch, container, false);

        npButtonSearch = rootView.findViewById(R.id.npButtonSearch);
        npRecyclerViewSearchResults = rootView.findViewById(R.id.npRecyclerViewSearchResults);
        editTextSearch = rootView.findViewById(R.id.editTextSearch);
        textViewSearchResult =rootView.findViewById(R.id.textViewSearchResult);

        // Must follow the findViewById calls, since init wires listeners and the adapter onto
        // those views.
        init();

        return rootView;
    }

    private void init() {
        
        mLayoutManager = new LinearLayoutManager(getContext());
        npRecyclerViewSearchResults.setLayoutManager(mLayoutManager);

        // Rebuilt each time the view is created, so a recreated view picks up the activity's
        // current lists, in the order pages, sub-items, notes.
        results = new ArrayList<>();

        // Each cast throws ClassCastException unless the host is an NPMainActivity.
        results.addAll(((NPMainActivity)getActivity()).getPages());
        results.addAll(((NPMainActivity)getActivity()).getSubItems());
        results.addAll(((NPMainActivity)getActivity()).getNotes());

        mAdapter = new NPSearchResultRecyclerViewAdapter(getActivity(), this, results);
        npRecyclerViewSearchResults.setAdapter(mAdapter);

        editTextSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the soft keyboard; gaining it leaves the keyboard alone.
                if(!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
                }
            }
        });

        npButtonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means "  unit " searches for "unit", and an all-space entry sends an
                // empty query to the filter.
                search(editTextSearch.getText().toString().trim());
            }
        });

        // With an empty box this clears the count text rather than showing a number.
        setResultText();
    }

    ArrayList<OptionItem> results;

    private void search(CharSequence query) {
        // Filter.filter runs the filtering on a worker thread and publishes the results later on
        // the UI thread, so the adapter's count is not yet updated when this returns.
        mAdapter.getFilter().filter(query);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
    }

    public void setResultText(){
        // A blank or all-space query shows nothing; otherwise, for example, 4 items gives "4 "
        // followed by the np_search_result string.
        if(editTextSearch.getText().toString().trim().length() == 0){
            textViewSearchResult.setText("");
        } else {
            // Reads whatever count the adapter reports at this moment, filtered or not.
            int val = mAdapter.getItemCount();
            textViewSearchResult.setText(val + " " + getString(R.string.np_search_result));
        }

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment keeps no reference to its former listener.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
