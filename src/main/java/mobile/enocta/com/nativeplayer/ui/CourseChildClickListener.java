package mobile.enocta.com.nativeplayer.ui;

import android.view.View;
import android.widget.ExpandableListView;

import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;
import mobile.enocta.com.nativeplayer.DataModels.OptionItem;
import mobile.enocta.com.nativeplayer.NPMainActivity;

/**
 * Handles a click on a page in the course tree. When free navigation is off, pages must be opened
 * in order.
 */
class CourseChildClickListener implements ExpandableListView.OnChildClickListener {
    final CourseTreeFragment fragment;

    CourseChildClickListener(CourseTreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ChoiceOption page = fragment.childrenByGroup.get(fragment.groups.get(groupPosition)).get(childPosition);
        OptionItem previousPage = null;

        if (!fragment.navigationEnabled) {
            // The item before this one: the previous child, or the last child of the previous group.
            if (childPosition > 0) {
                previousPage = fragment.childrenByGroup.get(fragment.groups.get(groupPosition)).get(childPosition - 1);
            } else {
                // The last child of the nearest earlier group that has children; a group without
                // children has no map entry. For example, clicking group 2, child 0 looks at the
                // last child of group 1, or of group 0 when group 1 has none.
                for (int g = groupPosition - 1; g >= 0 && previousPage == null; g--) {
                    if (fragment.childrenByGroup.get(fragment.groups.get(g)) != null) {
                        previousPage =
                                fragment.childrenByGroup.get(fragment.groups.get(g)).get(
                                        fragment.childrenByGroup.get(fragment.groups.get(g)).size() - 1);
                    }
                }
            }

            // The very first page has no predecessor and always opens. Any other page opens only
            // if the page before it is flagged.
            if (previousPage == null ||  (previousPage != null && previousPage.flagged)) {
                ((NPMainActivity) this.fragment.getContext()).goToPageByLabel(page.label);
            }
        } else {
            ((NPMainActivity) this.fragment.getContext()).goToPageByLabel(page.label);
        }

        // The view is marked selected even when navigation was refused. Returning false leaves the
        // list's default handling in place.
        v.setSelected(true);
        return false;
    }
}
