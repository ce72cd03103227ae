/*
 * Binds an editable list of notes, one MenuItem per row, each with a tappable title, a text field
 * and a delete button. The adapter and the ArrayAdapter superclass share the same notlar list, so
 * removing from notlar also removes the row that getItem and getCount report. Each edit or
 * deletion is followed by notifyDataSetChanged and by a call that lets the owning NotlarFragment
 * update its blank-line visibility from the changed list. Text is committed when the field loses
 * focus or when the keyboard's send action is pressed: non-empty text is trimmed and stored in the
 * note, and an empty field deletes the note.
 */
package mobile.enocta.com.nativeplayer.Adapters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import mobile.enocta.com.nativeplayer.DataModels.MenuItem;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.fragments.NotlarFragment;

public class NotlarAdapter extends ArrayAdapter<MenuItem> implements View.OnClickListener {

    private ArrayList<MenuItem> notlar;
    Context mContext;
    Fragment fragment;

    private static class ViewHolder {
        TextView textViewNoteTitle;
        EditText editTextNote;
        ImageButton buttonDeleteNote;
        LinearLayout layoutContainer;
    }

    public NotlarAdapter(ArrayList<MenuItem> notlar, Context context, Fragment fragment) {
        super(context, R.layout.list_view_notlar_item, notlar);
        this.notlar = notlar;
        this.mContext = context;
        this.fragment = fragment;
    }

    private int lastPosition = -1;

    @Override
    public void onClick(View v) {
    }

    /**
     * position indexes notlar directly, so it must be below notlar.size(); rows after it shift up
     * by one.
     */
    public void deleteItem(int position) {
        notlar.remove(position);
        ((NotlarFragment)fragment).setBlankLineVisibility(notlar);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        MenuItem data = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder holder;

        // Rows are recycled: the holder is built and stored as the tag only for a new view, and
        // every value and listener below is set again on each call so a reused view shows this
        // position's note.
        if (convertView == null) {

            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_view_notlar_item, parent, false);
            holder.textViewNoteTitle = convertView.findViewById(R.id.textViewNoteTitle);
            holder.editTextNote = convertView.findViewById(R.id.editTextNote);
            holder.buttonDeleteNote = convertView.findViewById(R.id.buttonDeleteNote);
            holder.layoutContainer = convertView.findViewById(R.id.layoutContainer);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textViewNoteTitle.setText(data.getNoteTitle());
        holder.editTextNote.setText(data.getNoteText());

        // Each listener captures this call's position and reads notlar when it fires, not the data
        // object bound now; the context must be an NPMainActivity.
        holder.textViewNoteTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NPMainActivity)getContext()).goToPageId(notlar.get(position).getId());
            }
        });

        holder.buttonDeleteNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note is removed whatever its text.
                notlar.remove(position);
                notifyDataSetChanged();
                ((NotlarFragment)fragment).setBlankLineVisibility(notlar);
            }
        });

        holder.editTextNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean returnValue = false;
                // Only the send action is consumed and returns true; any other action returns
                // false, so the field handles it in its default way.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // hide virtual keyboard
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // A focused field has its note saved or deleted by the focus listener below
                    // as clearFocus runs, so it is not done a second time here.
                    boolean hadFocus = v.hasFocus();
                    v.clearFocus();
                    // The size check guards against a position left stale by an earlier removal,
                    // for example a row at position 4 after the list has shrunk to 4 notes.
                    if (!hadFocus && notlar != null && notlar.size() > position && notlar.get(position) != null) {
                        // Emptiness is tested before trimming, so for example "  hi " is stored as
                        // "hi".
                        if (holder.editTextNote.getText().toString().length() > 0) {
                            notlar.get(position).setNoteText(holder.editTextNote.getText().toString().trim());
                        } else {
                            notlar.remove(position);
                        }
                        notifyDataSetChanged();
                        ((NotlarFragment)fragment).setBlankLineVisibility(notlar);
                    }
                    returnValue = true;
                }
                return returnValue;
            }
        });

        holder.editTextNote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // hide virtual keyboard
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                    // Same commit rule as the send action: with the field holding "Ready " the
                    // note text becomes "Ready", while an empty field removes the note at this
                    // position and moves later notes up.
                    if (notlar != null && notlar.size() > position && notlar.get(position) != null) {
                        if (holder.editTextNote.getText().toString().length() > 0) {
                            notlar.get(position).setNoteText(holder.editTextNote.getText().toString().trim());
                        } else {
                            notlar.remove(position);
                        }
                        notifyDataSetChanged();
                        ((NotlarFragment)fragment).setBlankLineVisibility(notlar);
                    }
                }
            }
        });

        // Both branches set a background because a recycled row may still carry the previous
        // note's colour.
        if (data.isSelected()) {
            holder.layoutContainer.setBackgroundResource(R.color.gray_bg);
        } else {
            holder.layoutContainer.setBackgroundResource(R.color.white);
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
