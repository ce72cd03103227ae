/*
 * Reacts to a selection in the notes list view by pruning blank notes through the NotesAdapter. It
 * reads the fragment's notlar and listViewNotlar, so both must be set before the listener fires.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.view.View;
import android.widget.AdapterView;

import mobile.enocta.com.nativeplayer.adapters.NotesAdapter;

class NoteSelectedListener implements AdapterView.OnItemSelectedListener {

    final NotesFragment fragment;

    NoteSelectedListener(NotesFragment notesFragment) {
        fragment = notesFragment;
    }

    // Drops empty notes other than the selected one.
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The note at the selected position is never removed here, even when its text is empty.
        // The loop runs backwards, so a removal shifts neither the notes still to check nor the
        // selected one.
        for (int i = fragment.notlar.size() - 1; i >= 0; i--) {
            // The loop counts notlar but reads and removes through the list view's adapter, so
            // both must stay the same length. Only zero-length text counts as empty. Example: four
            // notes, position 2, notes 1 and 2 blank, and only note 1 is removed.
            if (i != position && ((NotesAdapter) fragment.listViewNotlar.getAdapter()).getItem(i).getNoteText().toString().length() == 0) {
                ((NotesAdapter) fragment.listViewNotlar.getAdapter()).removeNote(i);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
