/*
 * Adds a note for the current page unless the list already holds one equal to a probe built from
 * the page id. It then refreshes the shared static adapter and the empty view, and scrolls to that
 * page's note either way.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.view.View;

import mobile.enocta.com.nativeplayer.DataModels.MenuItem;

class NoteAddClickListener implements View.OnClickListener {

    final NotesFragment fragment;

    NoteAddClickListener(NotesFragment notesFragment) {
        fragment = notesFragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.notlar.contains(new MenuItem(fragment.getCurrentPageId(), "", "", 0))) {
            fragment.notlar.add(new MenuItem(fragment.getCurrentPageId(), fragment.getCurrentPageText(), "", fragment.notlar.size()));
            NotesFragment.notesAdapter.notifyDataSetChanged();
            fragment.updateEmptyView(fragment.notlar);
        }
        fragment.scrollToNote(fragment.getCurrentPageId());
    }
}
