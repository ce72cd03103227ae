/*
 * Handles the delete button in one note row. It removes the note at the row's bound position from
 * the adapter's list, redraws the list and has the notes fragment refresh its empty view.
 */
package mobile.enocta.com.nativeplayer.adapters;

import android.view.View;

import mobile.enocta.com.nativeplayer.ui.NotesFragment;

class NoteDeleteListener implements View.OnClickListener {

    final NotesAdapter adapter;
    final int position;

    NoteDeleteListener(NotesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.notlar.remove(position);
        adapter.notifyDataSetChanged();
        // The adapter's fragment must be a NotesFragment, or this cast throws ClassCastException.
        NotesFragment f = ((NotesFragment)adapter.fragment);
        f.updateEmptyView(adapter.notlar);
    }
}
