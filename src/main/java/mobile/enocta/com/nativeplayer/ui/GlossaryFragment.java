/*
 * Shows the glossary, a list of LetterGroup entries passed in through the fragment arguments, as
 * an expandable list whose groups are LetterGroup items and whose children are WordEntry items.
 * onCreate reads the list, and onCreateView inflates the layout and builds the
 * GlossaryExpandableAdapter. selectItem lets a caller open a group and reveal one word. A
 * GroupCollapseListener folds the words of any group the user closes.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import mobile.enocta.com.nativeplayer.DataModels.LetterGroup;
import mobile.enocta.com.nativeplayer.DataModels.WordEntry;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.adapters.GlossaryExpandableAdapter;

public class GlossaryFragment extends Fragment {

    private GlossaryListener mListener;
    private ExpandableListView listViewGlossary;

    private ArrayList<LetterGroup> glossaryList;
    GlossaryExpandableAdapter adapter;

    private View rootView;

    public interface GlossaryListener {
    }

    public static GlossaryFragment newInstance(ArrayList<LetterGroup> glossaryList) {
        GlossaryFragment fragment = new GlossaryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("glossaryList", glossaryList);
        fragment.setArguments(args);
        return fragment;
    }

    private void setup() {
        setupAdapter();
    }

    /**
     * Needs onCreateView to have run, since listViewGlossary and adapter are set there. It expands
     * the group, scrolls to the adapter's flat position for the pair and marks the word expanded.
     * It then notifies the adapter so the expanded word is drawn.
     */
    public void selectItem(int groupPos, int childPos) {
        listViewGlossary.expandGroup(groupPos);
        listViewGlossary.smoothScrollToPosition(adapter.flatPosition(groupPos, childPos));
        ((WordEntry) adapter.getChild(groupPos, childPos)).expand();
        adapter.notifyDataSetChanged();
    }

    public void setupAdapter() {
        adapter = new GlossaryExpandableAdapter(getContext(), glossaryList);
        listViewGlossary.setAdapter(adapter);
        listViewGlossary.setOnGroupCollapseListener(new GroupCollapseListener(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when the fragment has no arguments, and setupAdapter then passes null to
            // the adapter.
            glossaryList = getArguments().getParcelableArrayList("glossaryList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_sozluk, container, false);

        listViewGlossary = rootView.findViewById(R.id.listViewGlossary);

        setup();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
