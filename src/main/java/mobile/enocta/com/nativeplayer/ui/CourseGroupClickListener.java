/*
 * Handles taps on top-level rows of a CourseTreeFragment's course tree. When the tree is flat, it
 * opens the tapped row's page by its label through NPMainActivity.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.view.View;
import android.widget.ExpandableListView;

import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;
import mobile.enocta.com.nativeplayer.NPMainActivity;

class CourseGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CourseTreeFragment fragment;

    CourseGroupClickListener(CourseTreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ChoiceOption group = this.fragment.groups.get(groupPosition);
        // Navigation and selection happen only when the tree has no chapter groups.
        if (!this.fragment.adapter.hasGroups()) {
            ((NPMainActivity) this.fragment.getContext()).goToPageByLabel(group.label);
            v.setSelected(true);
        }
        // Returning false leaves the click unconsumed, so the list still expands or collapses the
        // group on its own.
        return false;
    }
}
