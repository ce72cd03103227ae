/*
 * Feeds an expandable course list where each group is a ChoiceOption and its children come from
 * childrenMap, keyed by that group object. Child rows show a title and a status icon chosen from
 * the item's flag, free access, or whether the preceding item is flagged. Group rows show a
 * completion icon computed by countCompleted. When hasGroups is false, group headers are hidden at
 * inflation and children draw full-width dividers instead. countCompleted both counts and updates
 * the group's expanded flag, so drawing a group header can change model state.
 */
package mobile.enocta.com.nativeplayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;

public class LessonExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ChoiceOption> groups;
    /**
     * Looked up with the group object as key, so the map must hold the same ChoiceOption instances
     * as groups; a group with no entry counts as having no children.
     */
    private HashMap<ChoiceOption, List<ChoiceOption>> childrenMap;
    private boolean hasGroups;
    private boolean freeAccess;

    
    /**
     * hasGroups goes through its setter; freeAccess skips the lock check for every unflagged
     * child.
     */
    public LessonExpandableAdapter(Context context, List<ChoiceOption> courses, HashMap<ChoiceOption, List<ChoiceOption>> childrenMap, boolean hasGroups, boolean freeAccess) {
        this.context = context;
        this.groups = courses;
        this.childrenMap = childrenMap;
        this.setHasGroups(hasGroups);
        this.freeAccess = freeAccess;
    }

    public void setHasGroups(boolean hasGroups) {
        this.hasGroups = hasGroups;
    }

    public boolean hasGroups() {
        return hasGroups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Returns the child's title string rather than the ChoiceOption; getChildView casts it to
        // String and fetches the object separately.
        return this.childrenMap.get(this.groups.get(groupPosition)).get(childPosititon).title;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, null);
        }

        TextView textTextView = (TextView) convertView
                .findViewById(R.id.lblListItem);

        textTextView.setText(childText);

        ImageView completedImage = (ImageView) convertView
                .findViewById(R.id.imageViewCompleted);

        ChoiceOption courseItem = childrenMap.get(this.groups.get(groupPosition)).get(childPosition);
        int image;

        // A flagged item shows the full icon first, then free access shows the empty one, and only
        // when neither applies does the lock check run.
        if(courseItem.flagged){
            image = R.drawable.content_full_selector;
        } else if (freeAccess) {
            image = R.drawable.content_empty_selector;
        } else {
            // an item unlocks once the item before it (possibly in the previous group) is completed
            ChoiceOption prevCourseItem = null;
            if(childPosition > 0){
                prevCourseItem = childrenMap.get(this.groups.get(groupPosition)).get(childPosition - 1);
            } else {
                // The first child of a later group looks at the last child of the nearest earlier
                // group that has children, e.g. group 2 child 0 checks group 1's last child, or
                // group 0's when group 1 has none.
                for (int g = groupPosition - 1; g >= 0 && prevCourseItem == null; g--) {
                    if (getChildrenCount(g) > 0) {
                        prevCourseItem = childrenMap.get(this.groups.get(g)).get(getChildrenCount(g) - 1);
                    }
                }
            }

            // When no earlier item exists, as for child 0 of group 0, prevCourseItem stays null
            // and an unflagged item shows the lock.
            if(prevCourseItem != null && prevCourseItem.flagged) {
                image = R.drawable.content_empty_selector;
            } else {
                image = R.drawable.content_lock_selector;
            }
        }

        completedImage.setImageResource(image);

        // With groups, the short divider and blank spacer replace the full divider; without them,
        // the reverse.
        if(hasGroups()){
            convertView.findViewById(R.id.viewDivider).setVisibility(View.GONE);
            convertView.findViewById(R.id.viewDividerShort).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.viewBlank).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.viewDivider).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.viewDividerShort).setVisibility(View.GONE);
            convertView.findViewById(R.id.viewBlank).setVisibility(View.GONE);
        }
        // Without groups, the first child of a group shows no divider at all.
        if(!hasGroups() && childPosition == 0){
            convertView.findViewById(R.id.viewDivider).setVisibility(View.GONE);
            convertView.findViewById(R.id.viewDividerShort).setVisibility(View.GONE);
        }
        if(courseItem.isSelected()){
            convertView.setSelected(true);
        }

        notifyDataSetChanged();
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing map entry yields 0 instead of failing, which lets countCompleted's loop run
        // zero times and the lock search skip such groups.
        if (this.childrenMap.get(this.groups.get(groupPosition)) != null) {
            return this.childrenMap.get(this.groups.get(groupPosition)).size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (this.groups.get(groupPosition) != null) {
            return this.groups.get(groupPosition).title;
        } else {
            return null;
        }
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupText = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
            if(!hasGroups()){
                LinearLayout groupItem = convertView.findViewById(R.id.layoutGroupItem);
                groupItem.setVisibility(View.GONE);
            }

        }
        ImageView expandImage = convertView.findViewById(R.id.imageViewIndicator);
        if(hasGroups()) {
            expandImage.setVisibility(View.VISIBLE);
            expandImage.setImageResource( isExpanded ? R.drawable.content_collapse_icon : R.drawable.content_expand_icon);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, and the background colour
            // takes over marking the expanded state.
            expandImage.setVisibility(View.INVISIBLE);
            convertView.setBackgroundResource(isExpanded ? R.color.dark_bg: R.color.white );
        }

        // Group 0 hides its divider so the list has no line above its first header.
        if(groupPosition == 0){
            convertView.findViewById(R.id.viewDivider).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.viewDivider).setVisibility(View.VISIBLE);
        }

        ImageView completedGroupImage = (ImageView) convertView
                .findViewById(R.id.imageViewCompletedGroup);

        ChoiceOption courseItem = groups.get(groupPosition);

        // This call also sets the group's expanded flag when every child is flagged, and the icon
        // choice below reads that flag.
        int completed = countCompleted(groupPosition);

        // With 3 children and 1 flagged the icon is incomplete; with all 3 flagged, countCompleted
        // has set expanded and the icon is full. Zero completed is checked first, so an empty
        // group shows empty even though countCompleted marked it expanded. A group marked expanded
        // elsewhere also shows full once at least one child is flagged.
        int image = completed == 0 ? R.drawable.content_empty_selector: courseItem.isExpanded() ? R.drawable.content_full_selector: R.drawable.content_incomplete_selector;
        completedGroupImage.setImageResource(image);

        TextView textView = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        textView.setText(groupText);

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

    /**
     * Counts the group's flagged children and marks the group expanded when all are flagged. An
     * empty group, which has no childrenMap entry, counts 0 of 0 and is marked as well.
     */
    public int countCompleted(int groupPosition){
        int count = 0;
        for(int j = 0; j < getChildrenCount(groupPosition); j++) {
            if(childrenMap.get(groups.get(groupPosition)).get(j).flagged) {
                count++;
            }
        }
        // This method only ever sets the flag to true, never back to false, so a group once marked
        // stays marked here.
        if(count == getChildrenCount(groupPosition)) {
            groups.get(groupPosition).setExpanded(true);
            notifyDataSetChanged();
        }

        return count;
    }

}
