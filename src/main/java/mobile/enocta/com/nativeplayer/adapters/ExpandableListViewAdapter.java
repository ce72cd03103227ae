/*
 * Feeds a two-level table of contents to an ExpandableListView: header items are the groups, and
 * each group's children come from the map keyed by the header object. Child rows show a title and
 * a status icon (full when flagged, empty, or locked). Unless navigationEnable is set, the locked
 * state depends on whether the preceding child, counted across groups, is flagged. Group rows show
 * an expand indicator or a background tint depending on listHasHeaders, plus a status icon derived
 * from checkIfAllChildrenDidVisited. That method also marks a header visited once all its children
 * are flagged.
 */
package mobile.enocta.com.nativeplayer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobile.enocta.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.enocta.com.nativeplayer.R;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<NPTableOfContentsItem> _listDataHeader; // header items
    // child items per header item
    private HashMap<NPTableOfContentsItem, List<NPTableOfContentsItem>> _listDataChild;

    /**
     * When true, unflagged children show the empty icon instead of being locked behind their
     * predecessor.
     */
    private boolean navigationEnable;

    public ExpandableListViewAdapter(Context context, List<NPTableOfContentsItem> listDataHeader,
                                     HashMap<NPTableOfContentsItem, List<NPTableOfContentsItem>> listChildData,
                                     boolean listHasHeaders, boolean navigationEnable) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        // Goes through the setter to fill listHasHeaders, which is declared at the end of the
        // class.
        this.setListHasHeaders(listHasHeaders);
        this.navigationEnable = navigationEnable;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Returns the child's title rather than the item; getChildView casts the result to String.
        return _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosititon).title;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions and hasStableIds reports false, so ids are not tied to items.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);

        // A recycled row is reused as is, so the icon and divider states below are set in every
        // branch to replace what the previous item left.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout params from the list are not applied to the
            // root.
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(childText);

        ImageView imageViewCompleted = convertView.findViewById(R.id.imageViewCompleted);
        NPTableOfContentsItem item = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
        // Flagged gives the full icon; otherwise navigationEnable gives the empty icon; otherwise
        // the item is locked unless its predecessor is flagged.
        if (item.flagged) {
            imageViewCompleted.setImageResource(R.drawable.content_full_selector);
        } else {
            if (navigationEnable) {
                imageViewCompleted.setImageResource(R.drawable.content_empty_selector);
            } else {
                // Unlocked only when the preceding item (possibly the last child of the previous group) was visited
                NPTableOfContentsItem preItem = null;
                if (childPosition > 0) {
                    preItem = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition - 1);
                } else {
                    // For a group's first child, the predecessor is the last child of the nearest
                    // earlier group that has children. The very first child of group 0 has no
                    // predecessor and shows locked until visited.
                    for (int g = groupPosition - 1; g >= 0 && preItem == null; g--) {
                        // Example: groups A with 2 children, B with none, then C; for C's first
                        // child the loop starts at B, skips it for having no children, then takes
                        // A's child at index 1 as the predecessor.
                        if (getChildrenCount(g) > 0) {
                            preItem = _listDataChild.get(_listDataHeader.get(g)).get(getChildrenCount(g) - 1);
                        }
                    }
                }
                if (preItem != null && preItem.flagged) {
                    imageViewCompleted.setImageResource(R.drawable.content_empty_selector);
                } else {
                    imageViewCompleted.setImageResource(R.drawable.content_lock_selector);
                }
            }
        }

        // With headers, children get the short divider and the blank spacer; without them, the
        // full-width divider and no spacer.
        if (isListHasHeaders()) {
            convertView.findViewById(R.id.viewDivider).setVisibility(View.GONE);
            convertView.findViewById(R.id.viewDividerShort).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.viewBlank).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.viewDivider).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.viewDividerShort).setVisibility(View.GONE);
            convertView.findViewById(R.id.viewBlank).setVisibility(View.GONE);
        }


        // Without headers, the first child of each group also drops both dividers, so no divider
        // line is drawn above it.
        if (!isListHasHeaders() && childPosition == 0) {
            convertView.findViewById(R.id.viewDivider).setVisibility(View.GONE);
            convertView.findViewById(R.id.viewDividerShort).setVisibility(View.GONE);
        }

        if (item.isSelected()) {
            convertView.setSelected(true);
        }

        this.notifyDataSetChanged();

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no entry in the map counts as zero children instead of failing.
        if (this._listDataChild.get(this._listDataHeader.get(groupPosition)) != null) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A null header item yields a null group title.
        if (this._listDataHeader.get(groupPosition) != null) {
            return this._listDataHeader.get(groupPosition).title;
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);

            // Applied only on first inflate; a recycled group view keeps the visibility it was
            // given then.
            if (!isListHasHeaders()) {
                ((LinearLayout) convertView.findViewById(R.id.layoutGroupItem)).setVisibility(View.GONE);
            }
        }

        ImageView imageViewIndicator = convertView.findViewById(R.id.imageViewIndicator);
        if (isListHasHeaders()) {
            imageViewIndicator.setVisibility(View.VISIBLE);
            if (isExpanded) {
                imageViewIndicator.setImageResource(R.drawable.content_collapse_icon);
            } else {
                imageViewIndicator.setImageResource(R.drawable.content_expand_icon);
            }
        } else {
            // Without headers the indicator is INVISIBLE, so it keeps its space, and the row
            // background shows expansion instead: dark when expanded, white when collapsed.
            imageViewIndicator.setVisibility(View.INVISIBLE);
            if (isExpanded) {
                convertView.setBackgroundResource(R.color.dark_bg);
            } else {
                convertView.setBackgroundResource(R.color.white);
            }
        }

        // No divider above the first group.
        if (groupPosition == 0) {
            convertView.findViewById(R.id.viewDivider).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.viewDivider).setVisibility(View.VISIBLE);
        }

        ImageView imageViewCompletedGroup = convertView.findViewById(R.id.imageViewCompletedGroup);
        NPTableOfContentsItem headerItem = _listDataHeader.get(groupPosition);
        int compeltedSection = checkIfAllChildrenDidVisited(groupPosition);
        // Zero flagged children gives the empty icon; otherwise the full icon once the header is
        // marked visited, else the incomplete one. Example: 3 children with 2 flagged returns 2
        // and shows incomplete if the header was never marked.
        if (compeltedSection == 0) {
            imageViewCompletedGroup.setImageResource(R.drawable.content_empty_selector);
        } else {
            if (headerItem.isHeaderVisited()) {
                imageViewCompletedGroup.setImageResource(R.drawable.content_full_selector);
            } else {
                imageViewCompletedGroup.setImageResource(R.drawable.content_incomplete_selector);
            }
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean isListHasHeaders() {
        return listHasHeaders;
    }

    public void setListHasHeaders(boolean listHasHeaders) {
        this.listHasHeaders = listHasHeaders;
    }

    /**
     * Counts the group's flagged children and, when every child is flagged, marks the header
     * visited and notifies the adapter. A group with no children counts 0 of 0, so it is marked
     * visited yet still shows the empty icon in getGroupView.
     */
    public int checkIfAllChildrenDidVisited(int groupPosition) {
        int numberofDidVisited = 0;
        for (int k = 0; k < getChildrenCount(groupPosition); k++) {
            NPTableOfContentsItem item = _listDataChild.get(_listDataHeader.get(groupPosition)).get(k);
            if (item.flagged) {
                numberofDidVisited++;
            }
        }

        if (numberofDidVisited == getChildrenCount(groupPosition)) {
            // The visited mark is only set here and never cleared, so a header stays complete even
            // if a child later loses its flag.
            _listDataHeader.get(groupPosition).setHeaderVisited(true);
            notifyDataSetChanged();
        }

        return numberofDidVisited;
    }

    private ArrayList<Object> items;
    /**
     * Read on every row binding; set through setListHasHeaders.
     */
    private boolean listHasHeaders;
}
