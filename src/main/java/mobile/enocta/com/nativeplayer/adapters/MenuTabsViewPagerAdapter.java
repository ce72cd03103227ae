/*
 * Supplies the fragments for a tabbed menu pager: three tabs always, plus two more when
 * showSelectMenu is set. Each tab is built once from the course data passed to the constructor and
 * then reused. The constructor derives pages, the non-header entries of the table of contents, and
 * hands that list to the tree, note and transcript tabs. The public helper methods look up a tab
 * through getItem, cast it to its fragment type and forward the call, so they act on the cached
 * instance the pager displays.
 */
package mobile.enocta.com.nativeplayer.Adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import mobile.enocta.com.nativeplayer.DataModels.Comment;
import mobile.enocta.com.nativeplayer.DataModels.NPLetter;
import mobile.enocta.com.nativeplayer.DataModels.MenuItem;
import mobile.enocta.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.enocta.com.nativeplayer.DataModels.TranscriptEntry;
import mobile.enocta.com.nativeplayer.fragments.IcerikAgaciFragment;
import mobile.enocta.com.nativeplayer.fragments.NPSearchFragment;
import mobile.enocta.com.nativeplayer.fragments.NotlarFragment;
import mobile.enocta.com.nativeplayer.fragments.SesMetniFragment;
import mobile.enocta.com.nativeplayer.fragments.SozlukFragment;

public class MenuTabsViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Tab count when every tab is shown; getCount subtracts two when showSelectMenu is false,
     * leaving positions 0 to 2. Being static, a change to it reaches every instance.
     */
    public static int int_items = 5;
    /**
     * Caches each tab's fragment by position, so the helper methods below reach the same instance
     * the pager shows instead of building a new one. instantiateItem puts in the one the pager
     * shows, which is the one the fragment manager restored when the activity was recreated.
     */
    private HashMap<Integer, Fragment> fragmentHashMap = new HashMap<>();
    private Activity activity;
    private ArrayList<NPTableOfContentsItem> tableOfContentItems;
    private ArrayList<NPTableOfContentsItem> pages;
    private String courseTitle;
    private boolean showSelectMenu = false;
    private boolean navigationEnable = false;
    private ArrayList<MenuItem> comments;
    private ArrayList<NPLetter> glossaryList;
    private ArrayList<TranscriptEntry> transcriptList;

    public MenuTabsViewPagerAdapter(
            Activity activity,
            FragmentManager fm,
            ArrayList<NPTableOfContentsItem> tableOfContentItems,
            String courseTitle,
            boolean showSelectMenu,
            boolean navigationEnable,
            ArrayList<MenuItem> comments,
            ArrayList<NPLetter> glossaryList,
            ArrayList<TranscriptEntry> transcriptList
    ) {
        super(fm);
        this.tableOfContentItems = tableOfContentItems;
        this.courseTitle = courseTitle;
        this.showSelectMenu = showSelectMenu;
        this.navigationEnable = navigationEnable;
        this.activity = activity;
        this.comments = comments;
        this.glossaryList = glossaryList;
        this.transcriptList = transcriptList;
        // pages is derived once here, and later calls to initiateTreeViewAdapter do not rebuild
        // it.
        this.pages = preparePagesList(tableOfContentItems);
    }

    /**
     * Keeps only the items whose isHeader is false, in their original order; for example [header
     * A, page 1, page 2, header B, page 3] gives [page 1, page 2, page 3], and an empty list gives
     * an empty list.
     */
    public ArrayList<NPTableOfContentsItem> preparePagesList(ArrayList<NPTableOfContentsItem> tableOfContentItems) {
        ArrayList<NPTableOfContentsItem> pages = new ArrayList<>();

        for (int i = 0; i < tableOfContentItems.size(); i++) {
            NPTableOfContentsItem item = tableOfContentItems.get(i);
            if (!item.isHeader) {
                pages.add(item);
            }
        }
        return pages;
    }

    @Override
    public Fragment getItem(int position) {
        // A cached fragment wins, whether it was created below or recorded by instantiateItem, so
        // a position is only built here when nothing is cached for it.
        if (fragmentHashMap.get(position) != null) {
            return fragmentHashMap.get(position);
        } else {
            switch (position) {
                case 0:
                    IcerikAgaciFragment icerikAgaciFragment = IcerikAgaciFragment.newInstance(this.tableOfContentItems, this.courseTitle, pages, this.navigationEnable);
                    fragmentHashMap.put(position, icerikAgaciFragment);
                    return icerikAgaciFragment;
                case 1:
                    NPSearchFragment searchFragment = new NPSearchFragment();
                    fragmentHashMap.put(position, searchFragment);
                    return searchFragment;
                case 2:
                    NotlarFragment notlarFragment = NotlarFragment.newInstance(this.comments, pages);
                    fragmentHashMap.put(position, notlarFragment);
                    return notlarFragment;
                case 3:
                    // When showSelectMenu is false, position 3 falls through to case 4, whose
                    // check also fails, and then to default, so the method returns null and caches
                    // nothing; getCount keeps the pager from asking for these positions in that
                    // mode.
                    if (showSelectMenu) {
                        SozlukFragment sozlukFragment = SozlukFragment.newInstance(this.glossaryList);
                        fragmentHashMap.put(position, sozlukFragment);
                        return sozlukFragment;
                    }
                case 4:
                    if (showSelectMenu) {
                        SesMetniFragment sesMetniFragment = SesMetniFragment.newInstance(this.transcriptList, pages);
                        fragmentHashMap.put(position, sesMetniFragment);
                        return sesMetniFragment;
                    }
                default:
                    return null;
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the fragment the fragment manager already holds for this position
        // when one exists, and otherwise calls getItem; recording the result keeps the cache
        // pointing at the displayed instance.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentHashMap.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        if (showSelectMenu) {
            return int_items;
        } else {
            return int_items - 2;
        }
    }

    /**
     * Only swaps the list that getItem passes to a newly built tab-0 fragment; a fragment already
     * cached keeps the list it was created with, and pages is not recalculated.
     */
    public void initiateTreeViewAdapter(ArrayList<NPTableOfContentsItem> treeViewPageList) {
        this.tableOfContentItems = treeViewPageList;
    }

    /**
     * Each helper goes through getItem, so calling one before the pager has shown that tab builds
     * and caches the fragment at that moment.
     */
    public void deleteBlankNotes() {
        NotlarFragment notlarFragment = (NotlarFragment) getItem(2);
        notlarFragment.deleteBlankNotes();
    }

    public void selectNote(String id) {
        NotlarFragment notlarFragment = (NotlarFragment) getItem(2);
        notlarFragment.selectNote(id);
    }

    /**
     * Needs showSelectMenu to be true, since only then does getItem return a fragment for position
     * 3; the same holds for position 4 in setPageText.
     */
    public void selectWord(int rowId, int wordIndex) {
        SozlukFragment sozlukFragment = (SozlukFragment) getItem(3);
        sozlukFragment.selectWord(rowId, wordIndex);
    }

    public void selectItem() {
        IcerikAgaciFragment icerikAgaciFragment = (IcerikAgaciFragment) getItem(0);
        icerikAgaciFragment.selectItem();
    }

    public void scrollToTop() {
        NotlarFragment notlarFragment = (NotlarFragment) getItem(2);
        notlarFragment.scrollToTop();
    }

    public void setPageText() {
        SesMetniFragment sesMetniFragment = (SesMetniFragment) getItem(4);
        sesMetniFragment.setPageText();
    }

    public ArrayList<Comment> getComments() {
        NotlarFragment notlarFragment = (NotlarFragment) getItem(2);
        return notlarFragment.getComments();
    }

    public void setSelectedPageInTree(NPTableOfContentsItem pageForScrolling) {
        IcerikAgaciFragment icerikAgaciFragment = (IcerikAgaciFragment) getItem(0);
        icerikAgaciFragment.setSelectedPageInTree(pageForScrolling);
    }

    public void setVisitedPage(String pageId) {
        IcerikAgaciFragment icerikAgaciFragment = (IcerikAgaciFragment) getItem(0);
        icerikAgaciFragment.setVisitedPage(pageId);
    }
}
