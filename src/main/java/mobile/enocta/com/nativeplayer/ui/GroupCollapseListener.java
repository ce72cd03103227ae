/*
 * When a letter group of the glossary list collapses, marks each WordEntry in that group collapsed
 * and refreshes the adapter, so reopening the group shows every word folded again.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.widget.ExpandableListView;

import mobile.enocta.com.nativeplayer.DataModels.LetterGroup;
import mobile.enocta.com.nativeplayer.DataModels.WordEntry;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final GlossaryFragment owner;

    GroupCollapseListener(GlossaryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        for (int i = 0; i < ((LetterGroup) owner.adapter.getGroup(groupPosition)).getWords().size(); i++) {
            ((WordEntry) ((LetterGroup) owner.adapter
                    .getGroup(groupPosition))
                    .getWords()
                    .get(i))
                    .collapse();
        }
        // One refresh after the loop redraws all the changed words at once.
        owner.adapter.notifyDataSetChanged();
    }
}
