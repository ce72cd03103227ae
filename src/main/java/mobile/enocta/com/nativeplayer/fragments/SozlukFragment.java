/*
 * Shows a glossary of words grouped by letter in an ExpandableListView. The letter groups are
 * NPLetter items and their children are WordEntry items. The list arrives through the arguments
 * Bundle and is handed to a GlossaryAdapter when the view is created. Collapsing a letter also
 * collapses its words. selectWord opens a letter group, scrolls to a word and expands that word.
 */
package mobile.enocta.com.nativeplayer.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import mobile.enocta.com.nativeplayer.Adapters.GlossaryAdapter;
import mobile.enocta.com.nativeplayer.DataModels.NPLetter;
import mobile.enocta.com.nativeplayer.DataModels.WordEntry;
import mobile.enocta.com.nativeplayer.R;

public class SozlukFragment extends Fragment {
    private static final String GLOSSARY_LIST = "glossaryList";

    private ArrayList<NPLetter> glossaryList;
    private ExpandableListView listViewGlossary;
    private GlossaryAdapter adapter;

    private OnFragmentInteractionListener mListener;

    private View rootView;

    public SozlukFragment() {
        // Required empty public constructor
    }

    public static SozlukFragment newInstance(ArrayList<NPLetter> glossaryList) {
        SozlukFragment fragment = new SozlukFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(GLOSSARY_LIST, glossaryList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The list may stay null when no arguments were set; it is passed to GlossaryAdapter
            // as is.
            glossaryList = getArguments().getParcelableArrayList(GLOSSARY_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_sozluk, container, false);
        listViewGlossary = rootView.findViewById(R.id.listViewGlossary);
        init();
        return rootView;
    }

    private void init(){
        initiateAdapter();

    }


    public void initiateAdapter(){
        adapter = new GlossaryAdapter(getContext(), glossaryList);
        listViewGlossary.setAdapter(adapter);

        listViewGlossary.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // collapse every word of the collapsed letter group
                for (int i = 0; i < ((NPLetter) adapter.getGroup(groupPosition)).getWords().size(); i++)
                    ((NPLetter) adapter.getGroup(groupPosition)).getWords().get(i).collapse();
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void selectWord(int groupPosition, int positionInGroup){
        // The group is expanded before scrolling, so the word's row is part of the list.
        // adapter.getIndex turns the group and child pair into the position passed to
        // smoothScrollToPosition.
        listViewGlossary.expandGroup(groupPosition);
        listViewGlossary.smoothScrollToPosition(adapter.getIndex(groupPosition, positionInGroup));
        ((WordEntry)adapter.getChild(groupPosition, positionInGroup)).expand();
        adapter.notifyDataSetChanged();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
