/*
 * Handles the keyboard's send action in a note's text field. It hides the soft keyboard and drops
 * focus. If the field was not focused, it also saves the trimmed text into the note at the bound
 * position, or removes that note when the field is empty, then redraws the list and updates the
 * fragment's empty view.
 */
package mobile.enocta.com.nativeplayer.adapters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import mobile.enocta.com.nativeplayer.ui.NotesFragment;

class NoteEditorActionListener implements TextView.OnEditorActionListener {

    final NotesAdapter adapter;
    final int position;
    final NotesAdapter.NoteViewHolder holder;

    NoteEditorActionListener(NotesAdapter adapter, int position, NotesAdapter.NoteViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action returns false below, so the text view applies its default handling to
        // it.
        if(actionId == EditorInfo.IME_ACTION_SEND) {
            InputMethodManager inputMgr= (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // A focused field has its note saved or deleted by NoteFocusChangeListener as
            // clearFocus runs, so it is not done a second time here.
            boolean hadFocus = v.hasFocus();
            v.clearFocus();
            // The bounds and null checks stop a stale row from touching a wrong index or throwing;
            // such a row can be bound before a removal shrank the list. Returning true still
            // consumes the action.
            if (hadFocus || adapter.notlar == null || adapter.notlar.size() <= position || adapter.notlar.get(position) == null) return true;

            // The length test runs before trim, so text of only spaces, such as two blanks, is
            // kept as an empty note rather than removed.
            if (holder.editTextNote.getText().toString().length() > 0) adapter.notlar.get(position).setNoteText(holder.editTextNote.getText().toString().trim());
            else adapter.notlar.remove(position);
            adapter.notifyDataSetChanged();
            NotesFragment f = ((NotesFragment)adapter.fragment);
            f.updateEmptyView(adapter.notlar);

            return true;
        }
        return false;
    }
}
