/*
 * Shows the user's notes in a list with an add button, built from note and page lists passed in
 * the arguments bundle. onCreate reads the bundle, and onCreateView binds the views and calls
 * setupListeners, which creates the adapter, toggles the blank view and selects and scrolls to the
 * note matching the current page. Notes are matched to pages by id, so a note's id is a page key.
 * getComments drops empty notes and turns the rest into comments with encoded text.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;
import mobile.enocta.com.nativeplayer.DataModels.Comment;
import mobile.enocta.com.nativeplayer.DataModels.MenuItem;
import mobile.enocta.com.nativeplayer.UIObjects.NonScrollListView;
import mobile.enocta.com.nativeplayer.adapters.NotesAdapter;
import mobile.enocta.com.nativeplayer.utils.StringUtils;

public class NotesFragment extends Fragment {

  private NotesFragment.NotesListener mListener;
  NonScrollListView listViewNotlar;
  /**
   * Static, so the most recently created adapter is shared by every instance and outlives this
   * fragment.
   */
  static NotesAdapter notesAdapter;
  private Button buttonNotEkle;
  ArrayList<MenuItem> notlar;
  private ArrayList<ChoiceOption> pages;
  public View rootView;
  ScrollView scrollView;

  /**
   * Linear search by id; returns the first matching position, or -1 when no note matches or the
   * list is empty.
   */
  private int findNoteIndex(String noteId, ArrayList<MenuItem> notlar) {
    for (int i = 0; i < notlar.size(); i++) {
      if (notlar.get(i).getId().equals(noteId)) return i;
    }
    return -1;
  }

  public static NotesFragment newInstance(ArrayList<MenuItem> notlar,ArrayList<ChoiceOption> pages) {
    NotesFragment fragment = new NotesFragment();
    Bundle args = new Bundle();
    args.putParcelableArrayList("notlar", notlar);
    args.putParcelableArrayList("pages",pages);
    fragment.setArguments(args);
    return fragment;
  }

  final String getCurrentPageText() {
    return ((NPMainActivity) getActivity()).getCurrentPageText();
  }

  private void setupListeners() {
    setupAdapter();
    buttonNotEkle.setOnClickListener(new NoteAddClickListener(this));
    listViewNotlar.setOnItemSelectedListener(new NoteSelectedListener(this));
  }

  /**
   * Every note whose id equals noteId is marked selected and every other note is cleared, then the
   * list is refreshed so the highlight is redrawn.
   */
  private void selectNote(String noteId) {
    for (int i = 0; i < notlar.size(); i++) {
      if (notlar.get(i).getId().equals(noteId)) {
        notlar.get(i).setSelected(true);
      } else
        notlar.get(i).setSelected(false);
    }
    ((NotesAdapter) listViewNotlar.getAdapter()).notifyDataSetChanged();
  }

  public void removeEmptyNotes() {
    if (notlar != null)
      // Backwards, so a removal does not shift the next note past the check.
      for (int i = notlar.size() - 1; i >= 0; i--) {
        // A note counts as empty only when its text has length zero; whitespace-only notes are
        // kept.
        if (((NotesAdapter) listViewNotlar.getAdapter()).getItem(i).getNoteText().length() == 0) {
          ((NotesAdapter) listViewNotlar.getAdapter()).removeNote(i);
        }
      }
  }

  /**
   * Selection runs even when the id is not found, which clears every note's selection, but the
   * scroll is posted only for a found index, after a 100 ms delay.
   */
  public void scrollToNote(String noteId) {
    if (isAdded()) {
      int position = findNoteIndex(noteId, notlar);
      selectNote(noteId);
      if (position != -1)
        listViewNotlar.postDelayed(new ScrollToNoteRunnable(this, position), 100);
    }
  }

  public void scrollToTop() {
    if (scrollView != null)
      scrollView.smoothScrollTo(0, 0);
  }

  /**
   * The list passed in becomes the one that selectNote, scrollToNote and getComments read;
   * blankView2 is hidden when it holds no notes.
   */
  public void updateEmptyView(ArrayList<MenuItem> notlar) {
    this.notlar = notlar;
    if (this.notlar.size() == 0)
      rootView.findViewById(R.id.blankView2).setVisibility(View.GONE);
    else rootView.findViewById(R.id.blankView2).setVisibility(View.VISIBLE);
  }

  public void setupAdapter() {
    // A missing bundle list becomes an empty list, so the adapter and the size checks never see
    // null.
    if (notlar == null) notlar = new ArrayList<>();
    notesAdapter = new NotesAdapter(notlar, getContext(), this);
    listViewNotlar.setAdapter(notesAdapter);
    updateEmptyView(notlar);
    // The note whose id equals the current page key is selected and scrolled to.
    scrollToNote(getCurrentPageId());
  }

  /**
   * Empty notes are dropped first. Returns null, not an empty list, when no notes remain. Each
   * comment carries the note id as pageId and its text with newlines encoded.
   */
  public ArrayList<Comment> getComments() {
    Comment comment;
    removeEmptyNotes();
    if (notlar == null || notlar.size() <= 0) return null;
    ArrayList<Comment> comments = new ArrayList();
    for (int i = 0; i < notlar.size(); i++) {
      comment = new Comment();
      comment.pageId = notlar.get(i).getId();
      comment.text = StringUtils.encodeNewlines(notlar.get(i).getNoteText());
      comments.add(comment);
    }
    return comments;
  }

  /**
   * Maps the activity's page number to a key: zero or below falls back to the first page,
   * otherwise number n reads pages[n-1]; for example page 3 gives pages.get(2).key. pages must be
   * non-empty.
   */
  public String getCurrentPageId(){
    if (((NPMainActivity) getActivity()).getCurrentPage()<=0)return pages.get(0).key;
    else return pages.get(((NPMainActivity) getActivity()).getCurrentPage()-1).key;
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // Without arguments both lists stay null; notlar is then replaced by an empty list in
    // setupAdapter.
    if (getArguments() != null) {
      this.notlar = getArguments().getParcelableArrayList("notlar");
      this.pages = getArguments().getParcelableArrayList("pages");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_notlar, container, false);
    listViewNotlar = rootView.findViewById(R.id.listViewNotlar);
    listViewNotlar.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    buttonNotEkle = rootView.findViewById(R.id.buttonNotEkle);
    scrollView = rootView.findViewById(R.id.scrollView);
    setupListeners();
    return rootView;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  public interface NotesListener {
  }
}
