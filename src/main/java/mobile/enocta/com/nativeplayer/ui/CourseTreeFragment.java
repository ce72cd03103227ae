package mobile.enocta.com.nativeplayer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;
import mobile.enocta.com.nativeplayer.UIObjects.NonScrollExpandableListView;
import mobile.enocta.com.nativeplayer.adapters.LessonExpandableAdapter;

/**
 * Shows the flat tableOfContents as an expandable tree. Entries with isHeader set are group
 * headers; the other entries become children of the nearest header above them.
 */
public class CourseTreeFragment extends Fragment
{
    private ArrayList<ChoiceOption> tableOfContents = null;
    private ArrayList<ChoiceOption> pages = null;
    private boolean hasGroups = false;
    private String courseTitle = null;
    public boolean enabled = true;
    boolean navigationEnabled;

    private NonScrollExpandableListView npTreeViewExpandableListView;
    private TextView textViewCourseTitle;
    private ScrollView scrollView;

    private OnPageSelectedListener mListener;
    LessonExpandableAdapter adapter;

    public CourseTreeFragment() {
    }

    /**
     * The argument keys must match the ones read in onCreate. The boolean is stored as
     * "navigationEnable", not "navigationEnabled".
     */
    public static CourseTreeFragment newInstance(ArrayList<ChoiceOption> tableOfContents, String courseTitle, ArrayList<ChoiceOption> pages, boolean navigationEnabled) {
        CourseTreeFragment fragment = new CourseTreeFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("tableOfContents", tableOfContents);
        args.putParcelableArrayList("pages", pages);
        args.putString("courseTitle",courseTitle);
        args.putBoolean("navigationEnable",navigationEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    private void initAdapter() {
        // buildGroups must run first: it fills groups and childrenByGroup for the adapter and sets
        // hasGroups. The adapter is created only once per fragment instance.
        buildGroups();
        if (adapter == null)
            adapter = new LessonExpandableAdapter(getContext(), groups, childrenByGroup, hasGroups, navigationEnabled);

        npTreeViewExpandableListView.setAdapter(adapter);

        // With no headers, every entry sits under one placeholder group at index 0, as do the
        // entries before the first header. That group is expanded here so the entries show at all.
        if (!hasGroups || !groups.get(0).isHeader) {
            npTreeViewExpandableListView.expandGroup(0);
        }
        scrollToCurrentPage();
    }

    /**
     * The activity's page number is 1-based. Page 3 maps to pages index 2, and page 0 or below is
     * clamped to index 0. The pages list must reach that index.
     */
    private String currentPageId() {
        int currentPageNumber = ((NPMainActivity) getActivity()).getCurrentPage()-1;
        if (currentPageNumber<0) {
            currentPageNumber = 0;
        }

        return pages.get(currentPageNumber).key;
    }

    private void bindViews() {
        initAdapter();
        textViewCourseTitle.setText(courseTitle);
        npTreeViewExpandableListView.setOnGroupClickListener(new CourseGroupClickListener(this));
        npTreeViewExpandableListView.setOnChildClickListener(new CourseChildClickListener(this));
    }

    /**
     * Returns the first entry whose key matches, or -1 if none does.
     */
    private int indexOfPageId(String pageId) {
        for (int i = 0; i < tableOfContents.size(); i++) {
            if (tableOfContents.get(i).key.equals(pageId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Expands every header and marks only the entries whose key matches pageId as selected. In the
     * grouped case, visibleGroupCount - 1 is the index of the group seen most recently. Entries
     * before the first header sit in a placeholder group at index 0, whose row comes before theirs.
     */
    private void updateSelection(String pageId) {
        int placeholder = hasGroups && !groups.get(0).isHeader ? 1 : 0;
        int visibleGroupCount = placeholder;
        for (int i = 0; i < tableOfContents.size(); i++) {
            if (hasGroups) {
                if (tableOfContents.get(i).isHeader) {
                    visibleGroupCount++;
                    npTreeViewExpandableListView.expandGroup(visibleGroupCount - 1);
                } else if (tableOfContents.get(i).key.equals(pageId)) {
                    tableOfContents.get(i).setSelected(true);
                    // Expand the group holding the selected child, if a group was seen before it.
                    if (visibleGroupCount != 0) {
                        npTreeViewExpandableListView.expandGroup(visibleGroupCount - 1);
                    }
                    // Every earlier header has just been expanded, so rows follow table order one
                    // to one, after the placeholder group's row if there is one.
                    npTreeViewExpandableListView.setItemChecked(i + placeholder, true);
                } else {
                    tableOfContents.get(i).setSelected(false);
                }

            } else {
                if (tableOfContents.get(i).key.equals(pageId)) {
                    tableOfContents.get(i).setSelected(true);

                    // In flat mode row 0 is the placeholder group header, so entry i sits on row i
                    // + 1. For example, the third entry (i = 2) is row 3.
                    npTreeViewExpandableListView.setItemChecked(i + 1, true);
                } else {
                    tableOfContents.get(i).setSelected(false);
                }
            }
            ((LessonExpandableAdapter) npTreeViewExpandableListView.getExpandableListAdapter()).notifyDataSetChanged();

        }
        for (int i = 0; i < npTreeViewExpandableListView.getExpandableListAdapter().getGroupCount(); i++) {

        }

    }

    List<ChoiceOption> groups;
    HashMap<ChoiceOption, List<ChoiceOption>> childrenByGroup;

    /**
     * Example: [H1, a, b, H2, c] gives groups [H1, H2] with H1 -> [a, b] and H2 -> [c]. Example:
     * [a, H1, b] gives [placeholder, H1] with placeholder -> [a]. A header with no children gets
     * no map entry.
     */
    private void buildGroups() {
        groups = new ArrayList<>();
        childrenByGroup = new HashMap<>();

        ChoiceOption currentGroup;
        List<ChoiceOption> currentChildren = null;
        int currentGroupIndex = 0;

        for (int i = 0; i < tableOfContents.size(); i++) {
            ChoiceOption currentItem = tableOfContents.get(i);
            if (currentItem.isHeader) {
                hasGroups = true;

                currentGroup = currentItem;
                groups.add(currentGroup);

                // The previous group's children are stored once the next header starts. The new
                // header is already added, so currentGroupIndex - 1 still points at the previous
                // group.
                if (currentChildren != null && currentChildren.size() > 0) {
                    childrenByGroup.put(groups.get(currentGroupIndex - 1), currentChildren);
                }

                currentChildren = new ArrayList<>();
                currentGroupIndex++;
            } else {
                // currentChildren is non-null here, because it is set whenever currentGroupIndex
                // goes above 0.
                if (currentGroupIndex != 0) {
                    currentChildren.add(currentItem);
                } else {
                    // Items before the first header go under an empty placeholder group.
                    groups.add(new ChoiceOption());
                    currentGroupIndex++;
                    currentChildren = new ArrayList<>();
                    currentChildren.add(currentItem);
                }
            }
        }
        // Stores the children of the last group, since no later header triggers it.
        if (currentChildren != null && currentChildren.size() > 0) {
            childrenByGroup.put(groups.get(currentGroupIndex - 1), currentChildren);
        }
    }

    /**
     * The isAdded guard matters because currentPageId casts getActivity().
     */
    public void scrollToCurrentPage() {
        if (isAdded()) {
            String currentPageId = currentPageId();
            int pageIndex = indexOfPageId(currentPageId);
            // In flat mode the position is shifted past the placeholder header row; a missing
            // page stays -1.
            if (!hasGroups && pageIndex != -1)
                pageIndex++;
            if (pageIndex != -1) {
                updateSelection(currentPageId);

                npTreeViewExpandableListView.smoothScrollToPosition(pageIndex);

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both lists stay null and the tree cannot be built.
        if (getArguments() != null) {
            tableOfContents = getArguments().getParcelableArrayList("tableOfContents");
            courseTitle = getArguments().getString("courseTitle");
            pages = getArguments().getParcelableArrayList("pages");
            navigationEnabled = getArguments().getBoolean("navigationEnable");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_icerik_agaci, container, false);

        npTreeViewExpandableListView = rootView.findViewById(R.id.npTreeViewExpandableListView);
        textViewCourseTitle = rootView.findViewById(R.id.textViewCourseTitle);
        scrollView = rootView.findViewById(R.id.scrollView);

        // bindViews runs only after the list view is found, because initAdapter sets its adapter
        // and expands groups on it.
        bindViews();
        return rootView;
    }

    public View rootView;

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnPageSelectedListener {
    }

    public void setSelectedPageInTree(ChoiceOption page) {
        // The null check covers calls made before onCreateView has run.
        if (npTreeViewExpandableListView != null) {
            npTreeViewExpandableListView.setSelection(1);
        }
    }

    public void setVisitedPage(String pageId) {
        if (npTreeViewExpandableListView != null) {
            ((LessonExpandableAdapter) npTreeViewExpandableListView.getExpandableListAdapter()).notifyDataSetChanged();
            // Only a grouped tree updates group counts. The loop does not stop at the first match,
            // so every entry with this key is counted.
            for (int i = 0; i < tableOfContents.size(); i++) {
                if (hasGroups) {
                    if (tableOfContents.get(i).key.equals(pageId)) {
                        ((LessonExpandableAdapter)npTreeViewExpandableListView.getExpandableListAdapter()).countCompleted(tableOfContents.get(i).getGroupId());

                    }
                }
            }
        }
    }

}
