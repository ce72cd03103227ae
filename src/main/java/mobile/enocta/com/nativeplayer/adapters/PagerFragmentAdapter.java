/*
 * Supplies the course player's tabbed pager: course tree, search, notes, glossary and transcript
 * at positions 0 to 4, with the last two only in full mode. Each fragment is built lazily from the
 * data handed to the constructor and cached by position. The public helpers fetch a tab through
 * getItem and forward a call to it, so outside code drives a tab through this adapter rather than
 * holding fragments itself. Non-header pages, filtered once at construction, go to the tree, notes
 * and transcript tabs.
 */
package mobile.enocta.com.nativeplayer.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;
import mobile.enocta.com.nativeplayer.DataModels.Comment;
import mobile.enocta.com.nativeplayer.DataModels.LetterGroup;
import mobile.enocta.com.nativeplayer.DataModels.MenuItem;
import mobile.enocta.com.nativeplayer.DataModels.TranscriptEntry;
import mobile.enocta.com.nativeplayer.ui.CourseTreeFragment;
import mobile.enocta.com.nativeplayer.ui.GlossaryFragment;
import mobile.enocta.com.nativeplayer.ui.NotesFragment;
import mobile.enocta.com.nativeplayer.ui.SearchFragment;
import mobile.enocta.com.nativeplayer.ui.TranscriptFragment;

public class PagerFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Tab count in full mode; getCount drops the last two otherwise, leaving positions 0 to 2.
     */
    public static int PAGE_COUNT = 5;
    private ArrayList<ChoiceOption> pages;
    private ArrayList<ChoiceOption> filteredPages;
    private String courseTitle;
    private boolean fullMode;
    private boolean freeAccess;
    private ArrayList<MenuItem> notes;
    private ArrayList<LetterGroup> glossary;
    private ArrayList<TranscriptEntry> transcripts;
    private Activity activity;

    /**
     * Each position's fragment is built once and reused, so the helper methods below always act on
     * one instance per tab. instantiateItem puts in the one the pager shows, which is the one the
     * fragment manager restored when the activity was recreated.
     */
    private HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();

    public PagerFragmentAdapter(Activity activity, FragmentManager fm, ArrayList<ChoiceOption> items, String courseTitle, boolean fullMode, boolean freeAccess, ArrayList<MenuItem> notes, ArrayList<LetterGroup> glossary, ArrayList<TranscriptEntry> transcripts){
        super(fm);
        this.pages = items;
        this.courseTitle = courseTitle;
        this.fullMode = fullMode;
        this.freeAccess = freeAccess;
        this.activity = activity;
        this.notes = notes;
        this.glossary = glossary;
        this.transcripts = transcripts;
        // Computed once here, so the filtered list is a separate list built from items as they
        // stand at construction.
        this.filteredPages = filterOutHeaders(items);
    }

    /**
     * Needs full mode, because getItem(3) returns null otherwise.
     */
    public void selectWord(int groupIndex, int childIndex){
        GlossaryFragment glossaryFragment = (GlossaryFragment)getItem(3);
        glossaryFragment.selectItem(groupIndex, childIndex);
    }

    /**
     * The notes helpers all target position 2, which exists in both modes.
     */
    public void removeEmptyNotes(){
        NotesFragment notesFragment = (NotesFragment)getItem(2);
        notesFragment.removeEmptyNotes();
    }
    public void scrollToNote(String noteId){
        NotesFragment notesFragment = (NotesFragment)getItem(2);
        notesFragment.scrollToNote(noteId);
    }

    public void scrollNotesToTop(){
        NotesFragment notesFragment = (NotesFragment)getItem(2);
        notesFragment.scrollToTop();
    }

    public void scrollToCurrentPage(){
        CourseTreeFragment courseTreeFragment = (CourseTreeFragment)getItem(0);
        courseTreeFragment.scrollToCurrentPage();
    }

    /**
     * Needs full mode, like selectWord, because getItem(4) returns null otherwise.
     */
    public void showTranscript(){
        TranscriptFragment transcriptFragment = (TranscriptFragment)getItem(4);
        transcriptFragment.showTranscript();
    }

    /**
     * Keeps the pages whose isHeader flag is false, e.g. flags true, false, false keep the last
     * two.
     */
    public ArrayList<ChoiceOption> filterOutHeaders(ArrayList<ChoiceOption> pages){
        ArrayList<ChoiceOption> filteredPages = new ArrayList<>();
        for(int i = 0; i < pages.size(); i++){
            ChoiceOption page = pages.get(i);
            if(!page.isHeader){
                filteredPages.add(page);
            }
        }
        return filteredPages;
    }

    public ArrayList<Comment> getComments(){
        NotesFragment notesFragment = (NotesFragment)getItem(2);
        return notesFragment.getComments();
    }

    @Override
    public int getCount() {
        // With fullMode false this is 5 - 2 = 3 tabs: tree, search and notes.
        return this.fullMode ? PAGE_COUNT : PAGE_COUNT - 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Returning the cached instance keeps helper calls and the pager on the same fragment;
        // without it each helper call would build a new fragment the pager never shows.
        if(fragmentCache.get(position) != null){
            return fragmentCache.get(position);
        }
        switch (position){
            case 0:
                // The tree receives both the full page list, headers included, and the filtered
                // list.
                fragment = CourseTreeFragment.newInstance(pages, courseTitle, filteredPages, freeAccess);
                break;
            case 1:
                fragment = new SearchFragment();
                break;
            case 2:
                fragment = NotesFragment.newInstance(notes, filteredPages);
                break;
            case 3:
                // Returns before caching, so outside full mode this position stays absent from the
                // cache and every call yields null.
                if(!fullMode){
                    return null;
                }
                fragment = GlossaryFragment.newInstance(glossary);
                break;
            case 4:
                if(!fullMode){
                    return null;
                }
                fragment = TranscriptFragment.newInstance(transcripts, filteredPages);
                break;
            default:
                return null;
        }
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Overwrites the getItem entry with the fragment the pager actually uses for this
        // position.
        fragmentCache.put(position, fragment);
        return fragment;
    }

    /**
     * The tree-tab helpers target position 0, which exists in both modes.
     */
    public void setSelectedPageInTree(ChoiceOption pageItem){
        CourseTreeFragment courseTreeFragment = (CourseTreeFragment)getItem(0);
        courseTreeFragment.setSelectedPageInTree(pageItem);
    }

    public void setVisitedPage(String itemIds){
        CourseTreeFragment courseTreeFragment = (CourseTreeFragment)getItem(0);
        courseTreeFragment.setVisitedPage(itemIds);
    }
}
