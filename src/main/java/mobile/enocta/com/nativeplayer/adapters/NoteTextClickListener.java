/*
 * Opens the page a note belongs to when its title is tapped, by passing the note's id to the main
 * activity's goToPageId. The adapter's context must be an NPMainActivity for the cast to succeed.
 */
package mobile.enocta.com.nativeplayer.adapters;

import android.view.View;

import mobile.enocta.com.nativeplayer.NPMainActivity;

class NoteTextClickListener implements View.OnClickListener {

    final NotesAdapter adapter;
    final int position;

    NoteTextClickListener(NotesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((NPMainActivity) adapter.getContext()).goToPageId(adapter.notlar.get(position).getId());
    }
}
