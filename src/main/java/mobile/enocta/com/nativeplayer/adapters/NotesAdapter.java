/*
 * Backs the notes list. Each row shows a note's title, its editable text, a delete button and a
 * background that marks whether the note is selected. Rows reuse inflated views through a holder
 * kept in the view's tag. Every bind attaches fresh listeners that capture the row's position;
 * they edit the shared notlar list, call notifyDataSetChanged and update the empty view, so the
 * fragment passed in must be a NotesFragment.
 */
package mobile.enocta.com.nativeplayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.DataModels.MenuItem;
import mobile.enocta.com.nativeplayer.ui.NotesFragment;

public class NotesAdapter extends ArrayAdapter<MenuItem> implements View.OnClickListener {
    /**
     * The same list is handed to the ArrayAdapter superclass, so removals made here or by the
     * listeners change what getItem and getCount return.
     */
    ArrayList<MenuItem> notlar;
    Context mContext;
    Fragment fragment;

    // View lookup cache
    static class NoteViewHolder {
        TextView textViewNoteTitle;
        EditText editTextNote;
        ImageButton buttonDeleteNote;
        LinearLayout layoutContainer;

        private NoteViewHolder() {
        }
    }

    private int selectedIndex = -1;

    public NotesAdapter(ArrayList<MenuItem> notlar, Context _context, Fragment fragment) {
        super(_context, R.layout.list_view_notlar_item, notlar);
        this.notlar = notlar;
        this.mContext = _context;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The position must lie within the list, or ArrayList throws IndexOutOfBoundsException.
     */
    public void removeNote(int position){
        notlar.remove(position);
        ((NotesFragment) fragment).updateEmptyView(notlar);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        MenuItem item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        NoteViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {

            viewHolder = new NoteViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_view_notlar_item, parent, false);
            viewHolder.textViewNoteTitle = convertView.findViewById(R.id.textViewNoteTitle);
            viewHolder.editTextNote =  convertView.findViewById(R.id.editTextNote);

            viewHolder.buttonDeleteNote =  convertView.findViewById(R.id.buttonDeleteNote);
            viewHolder.layoutContainer = convertView.findViewById(R.id.layoutContainer);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NoteViewHolder) convertView.getTag();
            result = convertView;
        }

        viewHolder.textViewNoteTitle.setText(item.getNoteTitle());
        viewHolder.editTextNote.setText(item.getNoteText());
        // Listeners are replaced on every bind because a recycled row may now show a different
        // position; the old ones would act on the note the row showed before.
        viewHolder.textViewNoteTitle.setOnClickListener(new NoteTextClickListener(this, position));
        viewHolder.buttonDeleteNote.setOnClickListener(new NoteDeleteListener(this, position));
        viewHolder.editTextNote.setOnEditorActionListener(new NoteEditorActionListener(this, position, viewHolder));
        viewHolder.editTextNote.setOnFocusChangeListener(new NoteFocusChangeListener(this, position, viewHolder));

        // Both branches set a background, so a recycled row does not keep the highlight of its
        // previous note.
        if(item.isSelected()) viewHolder.layoutContainer.setBackgroundResource(R.color.gray_bg);
        else viewHolder.layoutContainer.setBackgroundResource(R.color.white);

        //return the completed view to render on screen
        return result;
    }
}
