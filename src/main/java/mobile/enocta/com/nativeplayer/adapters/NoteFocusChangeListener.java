/*
 * Saves a note when its text field loses focus; gaining focus does nothing. The keyboard is
 * hidden, and the trimmed text is written into the note at the bound position, or the note is
 * removed when the field is empty. The list and the fragment's empty view are then refreshed.
 */
package mobile.enocta.com.nativeplayer.adapters;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import mobile.enocta.com.nativeplayer.ui.NotesFragment;

class NoteFocusChangeListener implements View.OnFocusChangeListener{

    final NotesAdapter adapter;
    final int position;
    final NotesAdapter.NoteViewHolder holder;

    NoteFocusChangeListener(NotesAdapter adapter, int position, NotesAdapter.NoteViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus) {
            InputMethodManager inputMgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
            v.clearFocus();
            // A position at or past the end of the list, as after an earlier removal, ends the
            // handler without any change.
            if (adapter.notlar == null || adapter.notlar.size() <= position || adapter.notlar.get(position) == null) return;

            if (holder.editTextNote.getText().toString().length() > 0)
                adapter.notlar.get(position).setNoteText(holder.editTextNote.getText().toString().trim());
            else adapter.notlar.remove(position);
            adapter.notifyDataSetChanged();
            NotesFragment f = ((NotesFragment) adapter.fragment);
            f.updateEmptyView(adapter.notlar);
        }
    }
}
