package mobile.enocta.com.nativeplayer.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobile.enocta.com.nativeplayer.Adapters.ExpandableListViewAdapter;
import mobile.enocta.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.NonScrollExpandableListView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link IcerikAgaciFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IcerikAgaciFragment extends Fragment {

    private static final String TABLE_OF_CONTENTS = "tableOfContents";
    private static final String COURSE_TITLE= "courseTitle";
    private static final String PAGES = "pages";
    private static final String NAVIGATION_ENABLE = "navigationEnable";
    /**
     * mTableOfContents is the flat list of headers and pages in display order. The pages list is
     * indexed by the activity's current page number minus one.
     */
    private ArrayList<NPTableOfContentsItem> mTableOfContents, pages;
    private String courseTitle;
    private TextView textViewCourseTitle;
    private OnFragmentInteractionListener mListener;
    public View rootView;
    private boolean listHasHeaders;
    private NonScrollExpandableListView npTreeViewExpandableListView;
    private ExpandableListViewAdapter adapter;
    List<NPTableOfContentsItem> listDataHeader;
    HashMap<NPTableOfContentsItem, List<NPTableOfContentsItem>> listDataChild;
    private ScrollView scrollView;
    private boolean navigationEnable;
    public boolean enableNavigation = true;

    public IcerikAgaciFragment() {
        listHasHeaders = false;
        // Required empty public constructor
    }

    /**
     *
     * @return A new instance of fragment IcerikAgaciFragment.
     */
    public static IcerikAgaciFragment newInstance(ArrayList<NPTableOfContentsItem> array, String courseTitle, ArrayList<NPTableOfContentsItem> mPages, boolean navEnable) {
        IcerikAgaciFragment fragment = new IcerikAgaciFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(TABLE_OF_CONTENTS, array);
        args.putParcelableArrayList(PAGES, mPages);
        args.putString(COURSE_TITLE, courseTitle);
        args.putBoolean(NAVIGATION_ENABLE, navEnable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTableOfContents = getArguments().getParcelableArrayList(TABLE_OF_CONTENTS);
            courseTitle = getArguments().getString(COURSE_TITLE);
            pages = getArguments().getParcelableArrayList(PAGES);
            navigationEnable = getArguments().getBoolean(NAVIGATION_ENABLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_icerik_agaci, container, false);
        npTreeViewExpandableListView = rootView.findViewById(R.id.npTreeViewExpandableListView);
        textViewCourseTitle = rootView.findViewById(R.id.textViewCourseTitle);
        scrollView = rootView.findViewById(R.id.scrollView);
        init();
        return rootView;
    }


    private void init() {
        initiateAdapter();
        textViewCourseTitle.setText(courseTitle);
        npTreeViewExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                NPTableOfContentsItem item = listDataHeader.get(groupPosition);
                // A group click opens a page only when the list has no headers. Returning false
                // keeps the list's default expand and collapse behaviour.
                if (!adapter.isListHasHeaders()) {
                    ((NPMainActivity) getContext()).goToPageByLabel(item.label);
                    v.setSelected(true);
                }
                return false;
            }

        });

        npTreeViewExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                NPTableOfContentsItem item = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                if(navigationEnable)
                    ((NPMainActivity)getContext()).goToPageByLabel(item.label);
                else {
                    // Without free navigation a page opens only after the previous one was visited
                    NPTableOfContentsItem prevItem = null;
                    // The previous item is the earlier child in the same group, or else the last
                    // child of the nearest earlier group that has children (a group without
                    // children has no map entry). The first child of the first group has none, so
                    // it always opens.
                    if(childPosition > 0)
                        prevItem = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition-1);
                    else
                        for(int g = groupPosition - 1; g >= 0 && prevItem == null; g--)
                            if(listDataChild.get(listDataHeader.get(g)) != null)
                                prevItem = listDataChild.get(listDataHeader.get(g)).get(listDataChild.get(listDataHeader.get(g)).size()-1);

                    // Example: with navigation locked, tapping child 0 of group 1 opens only if
                    // the last child of group 0 is flagged.
                    if(prevItem == null || (prevItem != null && prevItem.flagged))
                        ((NPMainActivity)getContext()).goToPageByLabel(item.label);
                }
                v.setSelected(true);
                return false;
            }
        });
    }

    private void initiateAdapter() {
        prepareListData();
        // The adapter is created only on the first call and keeps the lists it received then.
        if(adapter == null) {
            adapter = new ExpandableListViewAdapter(getContext(), listDataHeader,
                    listDataChild, listHasHeaders, navigationEnable);
        }

        npTreeViewExpandableListView.setAdapter(adapter);
        // Without headers every item sits in one group, which is expanded so the pages show; so is
        // the empty group of the items before the first header.
        if(!listHasHeaders || !listDataHeader.get(0).isHeader)
            npTreeViewExpandableListView.expandGroup(0);
        selectItem();
    }

    public void selectItem(){
        if(isAdded()){
            String pageId = getCurrentPageId();
            int position = getPosition(pageId);
            // getPosition is a flat index. Without headers the single group row takes list
            // position 0, so index 3 becomes position 4. A missing page stays -1 and returns.
            if(!listHasHeaders && position != -1)
                position = position + 1;
            if(position == -1)
                return;
            setSelectedItem(pageId);
            npTreeViewExpandableListView.smoothScrollToPosition(position);
        }
    }

    /**
     * In header mode every header expands its group, so all groups end up expanded. Only the item
     * matching pageId is marked selected; the others are cleared. Items before the first header
     * sit in an empty group at index 0, whose row comes before theirs.
     */
    private void setSelectedItem(String pageId){
        int emptyGroup = listHasHeaders && !listDataHeader.get(0).isHeader ? 1 : 0;
        int selectedGroupIndex = emptyGroup - 1;
        for(int i=0;i< mTableOfContents.size();i++){
            if(listHasHeaders) {
                if (mTableOfContents.get(i).isHeader) {
                    selectedGroupIndex += 1;
                    npTreeViewExpandableListView.expandGroup(selectedGroupIndex);
                } else {
                    if (mTableOfContents.get(i).pageID.equals(pageId)) {
                        mTableOfContents.get(i).setSelected(true);
                        if (selectedGroupIndex != -1)
                            npTreeViewExpandableListView.expandGroup(selectedGroupIndex);
                        npTreeViewExpandableListView.setItemChecked(i + emptyGroup, true);
                    } else
                        mTableOfContents.get(i).setSelected(false);
                }
            }
            else {
                if (mTableOfContents.get(i).pageID.equals(pageId)){
                    mTableOfContents.get(i).setSelected(true);
                    // The offset of one skips the single group row, as in selectItem.
                    npTreeViewExpandableListView.setItemChecked(i+1, true);
                }
                else {
                    mTableOfContents.get(i).setSelected(false);
                }
            }

            ((ExpandableListViewAdapter)npTreeViewExpandableListView.getExpandableListAdapter() ).notifyDataSetChanged();
        }
        for(int i=0; i<npTreeViewExpandableListView.getExpandableListAdapter().getGroupCount(); i++){

        }
    }

    private int getPosition(String pageId){
        for(int i=0;i< mTableOfContents.size();i++){
            if(mTableOfContents.get(i).pageID.equals(pageId))
                return i;
        }
        return -1;
    }

    private String getCurrentPageId(){
        // getCurrentPage is one-based: page 1 maps to pages[0]. Values of 0 or less are clamped to
        // the first entry.
        int currentPage = ((NPMainActivity)getActivity()).getCurrentPage() - 1;
        if(currentPage < 0)
            currentPage = 0;
        return pages.get(currentPage).pageID;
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

    /**
     * Interface for communicating interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Example: [A, H1, b, c, H2] gives groups [empty, H1, H2] and children empty→[A], H1→[b, c].
     * H2 gets no map entry, because empty child lists are never stored. Only the first item before
     * any header creates the empty group; later ones join it.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<NPTableOfContentsItem>();
        listDataChild = new HashMap<NPTableOfContentsItem, List<NPTableOfContentsItem>>();

        int headerIndex = 0;
        List<NPTableOfContentsItem> child = null;

        for(int i=0; i< mTableOfContents.size(); i++)
        {
            NPTableOfContentsItem item = mTableOfContents.get(i);
            if(item.isHeader){
                // listHasHeaders is only valid after this method has run, and later methods depend
                // on it.
                listHasHeaders = true;
                listDataHeader.add(item);

                // Children collected so far belong to the previous header
                if(child != null && child.size() > 0)
                    listDataChild.put(listDataHeader.get(headerIndex -1), child);
                child = new ArrayList<NPTableOfContentsItem> ();
                headerIndex += 1;
            }
            else {
                if(headerIndex == 0) {
                    // Items without a header are grouped under an empty header
                    NPTableOfContentsItem emptyItem = new NPTableOfContentsItem();
                    listDataHeader.add(emptyItem);
                    child = new ArrayList<NPTableOfContentsItem> ();
                    child.add(item);
                    headerIndex += 1;
                }
                else
                    child.add(item);
            }
        }

        if(child != null && child.size() > 0)
            listDataChild.put(listDataHeader.get(headerIndex -1), child);
    }

    public void setSelectedPageInTree(NPTableOfContentsItem item){
        if(npTreeViewExpandableListView!=null)
            npTreeViewExpandableListView.setSelection(1);
    }

    public void setVisitedPage(String pageID){
        if(npTreeViewExpandableListView != null) {
            ((ExpandableListViewAdapter)npTreeViewExpandableListView.getExpandableListAdapter() ).notifyDataSetChanged();
            // Only header lists are checked. The adapter re-evaluates the group of the page whose
            // pageID matches.
            for (int i = 0; i < mTableOfContents.size(); i++) {
                if (listHasHeaders) {
                    if (mTableOfContents.get(i).pageID.equals(pageID))
                        ((ExpandableListViewAdapter) npTreeViewExpandableListView.getExpandableListAdapter()).checkIfAllChildrenDidVisited(mTableOfContents.get(i).getGroupId());
                }
            }
        }
    }

}
