/*
 * Feeds a glossary to an ExpandableListView: each NPLetter is a group showing its letter, and its
 * words are the children, each WordEntry showing the word and a description. Tapping a child
 * toggles the entry's expanded flag and shows or hides the description in place. The group
 * indicator follows the list's own expansion state. getLastIndex and getIndex turn group and child
 * positions into counts over the flattened list of group and child rows.
 */
package mobile.enocta.com.nativeplayer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobile.enocta.com.nativeplayer.DataModels.NPLetter;
import mobile.enocta.com.nativeplayer.DataModels.WordEntry;
import mobile.enocta.com.nativeplayer.R;

public class GlossaryAdapter extends BaseExpandableListAdapter {

    private ArrayList<Object> items;
    private Context _context;
    private List<NPLetter> _listDataHeader; // header titles

    public GlossaryAdapter(Context context, List<NPLetter> listDataHeader) {
        this._context = context;
        this._listDataHeader = listDataHeader;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Returns the WordEntry itself, which getChildView casts back.
        return _listDataHeader.get(groupPosition).getWords().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final WordEntry item = (WordEntry) getChild(groupPosition, childPosition);
        final String childText = item.getWord();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_glossary_item, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        final ImageView imageViewSmallIndicator = convertView.findViewById(R.id.imageViewSmallIndicator);

        final TextView textViewDesc = convertView.findViewById(R.id.textViewDesc);

        txtListChild.setText(childText);
        textViewDesc.setText(item.getDescription());

        // Visibility and arrow come from the entry's own flag on every bind, so a recycled row
        // shows the state of the entry it now holds.
        textViewDesc.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
        imageViewSmallIndicator.setImageResource(item.isExpanded() ? R.drawable.sozluk_kucukok_kapat : R.drawable.sozluk_kucukok_ac);

        // A new listener replaces the old one on each bind, so a tap always acts on the current
        // entry and this row's views; it changes them directly without notifying the adapter.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setExpanded(!item.isExpanded());
                textViewDesc.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
                imageViewSmallIndicator.setImageResource(item.isExpanded() ? R.drawable.sozluk_kucukok_kapat : R.drawable.sozluk_kucukok_ac);
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects getWords to be non-null for every letter.
        return this._listDataHeader.get(groupPosition).getWords().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (this._listDataHeader.get(groupPosition) != null) {
            return this._listDataHeader.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // getGroup returns the NPLetter, not a string, so the cast is needed to reach the letter.
        String headerTitle = ((NPLetter) getGroup(groupPosition)).getLetter();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_glossary_group, null);

        }

        ImageView imageViewIndicator = convertView.findViewById(R.id.imageViewIndicator);
        imageViewIndicator.setVisibility(View.VISIBLE);
        // Arrow follows the list's expansion of this group, separate from each word's own expanded
        // flag.
        if (isExpanded) {
            imageViewIndicator.setImageResource(R.drawable.sozluk_buyukok_kapat);
        } else {
            imageViewIndicator.setImageResource(R.drawable.sozluk_buyukok_ac);
        }

        // No divider above the first letter.
        if (groupPosition == 0) {
            convertView.findViewById(R.id.viewDivider).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.viewDivider).setVisibility(View.VISIBLE);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    // Total number of rows (groups plus their children)
    public int getLastIndex() {
        int index = 0;
        for (int k = 0; k < getGroupCount(); k++) {
            // Example: groups of 2 and 3 words give (2+1)+(3+1) = 9 rows.
            index += getChildrenCount(k) + 1;
        }
        return index;
    }

    // Flat row count up to and including the given child of the given group
    public int getIndex(int section, int pos) {
        int index = 0;

        for (int k = 0; k < section+1; k++) {
            // Earlier groups add their words plus one header row, and the target group adds pos+1.
            // Example: with group 0 holding 2 words, section 1 and pos 0 give 3+1 = 4, which is
            // the zero-based flat position of that child when every group is expanded.
            index += k == section ? (pos + 1) : getChildrenCount(k) + 1;
        }
        return index;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
