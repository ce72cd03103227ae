/*
 * Keeps a list of notes, one per page, and shows them in a NonScrollListView inside a ScrollView
 * with a button that adds a note for the current page. The notes and the page table arrive in the
 * arguments Bundle and are read back in onCreate. onCreateView then looks up the views, sets the
 * adapter and wires the listeners. Selecting a note marks it, scrolls to it and drops other empty
 * notes. getComments strips blank notes and turns the rest into Comment objects keyed by page id.
 * The current page comes from the hosting NPMainActivity.
 */
package mobile.enocta.com.nativeplayer.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import mobile.enocta.com.nativeplayer.Adapters.NotlarAdapter;
import mobile.enocta.com.nativeplayer.DataModels.Comment;
import mobile.enocta.com.nativeplayer.DataModels.MenuItem;
import mobile.enocta.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.NonScrollListView;
import mobile.enocta.com.nativeplayer.Utils.NPUtils;

public class NotlarFragment extends Fragment
{

    /**
     * Bundle keys under which newInstance stores the two lists and onCreate reads them back.
     */
    private static final String NOTLAR = "notlar";
    private static final String PAGES = "pages";

    private OnFragmentInteractionListener mListener;

    private ArrayList<MenuItem> notlar;
    private ScrollView scrollView;
    private ArrayList<NPTableOfContentsItem> pages;
    private NonScrollListView listViewNotlar;
    private Button buttonNotEkle;

    /**
     * Static, so every instance shares one reference. Each initiateAdapter call replaces it, and
     * the add-button listener notifies whichever adapter was created last.
     */
    private static NotlarAdapter adapter;

    public View rootView;

    public NotlarFragment() {
        // Required empty public constructor
    }

    /**
     * Both lists travel in the arguments Bundle, so onCreate can read them back whenever the
     * framework recreates the fragment. A null notlar is later replaced by an empty list in
     * initiateAdapter.
     */
    public static NotlarFragment newInstance(ArrayList<MenuItem> notlar, ArrayList<NPTableOfContentsItem> pages) {
        NotlarFragment fragment = new NotlarFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(NOTLAR, notlar);
        args.putParcelableArrayList(PAGES, pages);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            notlar = getArguments().getParcelableArrayList(NOTLAR);
            pages = getArguments().getParcelableArrayList(PAGES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_notlar, container, false);
        listViewNotlar = rootView.findViewById(R.id.listViewNotlar);
        listViewNotlar.setChoiceMode(NonScrollListView.CHOICE_MODE_SINGLE);
        buttonNotEkle = rootView.findViewById(R.id.buttonNotEkle);
        scrollView = rootView.findViewById(R.id.scrollView);
        // init must run after the lookups above, because it sets listeners on buttonNotEkle and
        // listViewNotlar and reads rootView through setBlankLineVisibility.
        init();

        return rootView;
    }

    private void init(){
        initiateAdapter();

        buttonNotEkle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // contains compares through MenuItem.equals against a probe item built from the
                // current page id. Whether a second note for the same page can be added therefore
                // depends on how MenuItem defines equality.
                if (!notlar.contains(new MenuItem(getCurrentPageId(), "", "", 0)))
                {
                    // The note is appended at the end, so after notifyDataSetChanged it becomes
                    // the last row, and the blank line is shown because the list is now non-empty.
                    notlar.add(new MenuItem(getCurrentPageId(), getCurrentPageText(), "", notlar.size()));
                    adapter.notifyDataSetChanged();
                    setBlankLineVisibility(notlar);
                }
                // This runs even when the page already had a note, so pressing the button there
                // only selects that note and scrolls to it.
                selectNote(getCurrentPageId());
            }
        });

        listViewNotlar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // When a row is selected, every other note whose text is empty is removed. The
                // loop runs backwards, so a removal shifts neither the notes still to check nor
                // the selected one.
                for (int i = notlar.size() - 1 ; i >= 0 ; i --)
                {
                    if (i != position)
                    {
                        if (((NotlarAdapter)listViewNotlar.getAdapter()).getItem(i).getNoteText().toString().length() == 0)
                        {
                            ((NotlarAdapter)listViewNotlar.getAdapter()).deleteItem(i);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void selectNote(String currentPageId){
        // Skipped when the fragment is not attached, because getCurrentPageId needs the activity
        // and the list view may not exist yet.
        if (isAdded())
        {
            final int position = getPosition(currentPageId, notlar);
            setSelectedItem(currentPageId);
            if (position != -1)
            {
                listViewNotlar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The offset assumes rows of equal height. For example, with a 600 px
                        // list, 4 notes and position 2, the scroll is (600 / 4) * 2 = 300. The
                        // height is read when the runnable runs, 100 ms after scheduling, not at
                        // call time.
                        scrollView.smoothScrollTo(0, (listViewNotlar.getHeight()/notlar.size()) * (position));
                    }
                }, 100);
            }
        }
    }

    /**
     * Linear search that returns the index of the first note whose id matches, or -1 when none
     * does.
     */
    private int getPosition(String currentPageId, ArrayList<MenuItem> notlar){
        for (int i = 0 ; i < notlar.size() ; i ++)
        {
            if (notlar.get(i).getId().equals(currentPageId))
                return i;
        }
        return -1;
    }

    /**
     * Every note whose id matches is marked selected and all others are cleared, so at most one
     * page's notes stay highlighted. The adapter is then refreshed to redraw the rows.
     */
    private void setSelectedItem(String currentPageId){
        for (int i = 0 ; i < notlar.size() ; i ++){
            if (notlar.get(i).getId().equals(currentPageId))
                notlar.get(i).setSelected(true);
            else
                notlar.get(i).setSelected(false);
        }
        ((NotlarAdapter)listViewNotlar.getAdapter()).notifyDataSetChanged();
    }

    /**
     * The loop bound comes from notlar while deletions go through the adapter, which
     * initiateAdapter built over this same list. Safe to call before any notes exist because of
     * the null check.
     */
    public void deleteBlankNotes(){
        if (notlar != null) {
            // Backwards, so a removal does not shift the next note past the check.
            for (int i = notlar.size() - 1; i >= 0; i --) {
                if (((NotlarAdapter) listViewNotlar.getAdapter()).getItem(i).getNoteText().length() == 0) {
                    ((NotlarAdapter) listViewNotlar.getAdapter()).deleteItem(i);
                }
            }
        }
    }

    private String getCurrentPageText(){
        // Requires the hosting activity to be an NPMainActivity, or the cast throws.
        return ((NPMainActivity)getActivity()).getCurrentPageText();
    }

    /**
     * The activity's page number is 1-based, so page 3 maps to pages.get(2). Any value of 0 or
     * below falls back to the first page, which also needs pages to be non-empty.
     */
    public String getCurrentPageId(){
        if (((NPMainActivity)getActivity()).getCurrentPage() <= 0){
            return pages.get(0).pageID;
        }
        else {
            return pages.get(((NPMainActivity) getActivity()).getCurrentPage() - 1).pageID;
        }
    }

    /**
     * A missing list becomes an empty one here, so later code can call size on notlar without a
     * null check. The current page's note is then selected right away.
     */
    public void initiateAdapter(){
        if (this.notlar == null)
            notlar = new ArrayList<MenuItem>();
        adapter = new NotlarAdapter(notlar, getContext(), this);
        listViewNotlar.setAdapter(adapter);
        setBlankLineVisibility(notlar);
        selectNote(getCurrentPageId());
    }

    /**
     * Forwards the uri only when a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Also replaces the fragment's list with the argument. blankView2 is hidden for an empty list
     * and shown otherwise, and rootView must already be inflated.
     */
    public void setBlankLineVisibility(ArrayList<MenuItem> notlar){
        this.notlar = notlar;
        if (this.notlar.size() == 0)
            rootView.findViewById(R.id.blankView2).setVisibility(View.GONE);
        else
            rootView.findViewById(R.id.blankView2).setVisibility(View.VISIBLE);
    }

    public void scrollToTop(){
        // The null check lets this be called before onCreateView has run.
        if (scrollView != null)
            scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public ArrayList<Comment> getComments() {

        // Blank notes are removed first, so no Comment is built with empty text.
        deleteBlankNotes();

        // Returns null rather than an empty list when there are no notes left, so callers must
        // check for null.
        if (notlar != null && notlar.size()>0){
            ArrayList<Comment> list = new ArrayList<Comment>();
            for (int i = 0; i < notlar.size();i++) {
                Comment comment = new Comment();
                comment.pageId = notlar.get(i).getId();
                // Each note's text is passed through
                // NPUtils.replaceNoteTextEnterCharactersWithPipe before it is stored in the
                // Comment.
                comment.text = NPUtils.replaceNoteTextEnterCharactersWithPipe(notlar.get(i).getNoteText());
                list.add(comment);
            }
            return list;
        }else{
            return null;
        }

    }
}
