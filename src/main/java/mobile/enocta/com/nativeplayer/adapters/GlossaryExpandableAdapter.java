/*
 * Feeds an expandable list with glossary letter groups, each a header over its word entries. Group
 * rows show the letter and a large expand indicator. Child rows show the word and, when the entry
 * is expanded, its description with a small indicator. Tapping a child row toggles that entry
 * through a click listener built at each bind, while the list's own group state drives the header
 * icons. flatPosition turns a group and child pair into a flat row index.
 */
package mobile.enocta.com.nativeplayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobile.enocta.com.nativeplayer.DataModels.LetterGroup;
import mobile.enocta.com.nativeplayer.DataModels.WordEntry;
import mobile.enocta.com.nativeplayer.R;

public class GlossaryExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<LetterGroup> groups;


    public GlossaryExpandableAdapter(Context context, List<LetterGroup> letterGroups) {
        this.context = context;
        this.groups = letterGroups;
    }

    /**
     * Counts a header row plus every child for each earlier group, then adds the header and
     * childPosition + 1 rows into the target group, as if all earlier groups were expanded. With
     * groups of 2 and 3 words, flatPosition(1, 0) gives (2 + 1) + (0 + 1) = 4: rows 0 to 2 are
     * group 0 and row 3 is group 1's header.
     */
    public int flatPosition(int groupPosition, int childPosition) {
        int n = 0;
        for (int i = 0; i <= groupPosition; ++i) {
            if (i == groupPosition) n += childPosition + 1;
            else n += getChildrenCount(i) + 1;
        }
        return n;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).getWords().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        WordEntry entry = (WordEntry)getChild(groupPosition, childPosition);
        String childText = entry.getWord();

        // A recycled row keeps the previous entry's text, visibility and icon, so every field
        // below is set on each bind and not only after inflation.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(mobile.enocta.com.nativeplayer.R.layout.list_glossary_item, null);
        }

        TextView textTextView = convertView.findViewById(R.id.lblListItem);
        ImageView indicatorImage = convertView.findViewById(R.id.imageViewSmallIndicator);

        TextView descTextView = convertView.findViewById(R.id.textViewDesc);
        textTextView.setText(childText);
        descTextView.setText(entry.getDescription());
        descTextView.setVisibility(entry.isExpanded() ? View.VISIBLE : View.GONE);
        indicatorImage.setImageResource(entry.isExpanded() ? R.drawable.sozluk_kucukok_kapat : R.drawable.sozluk_kucukok_ac);

        // A fresh listener per bind ties the recycled view to the entry now shown, not to one
        // bound earlier.
        convertView.setOnClickListener(new GlossaryToggleClickListener(this, entry, descTextView, indicatorImage));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.groups.get(groupPosition).getWords().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (this.groups.get(groupPosition) != null) {
            return this.groups.get(groupPosition);
        } else {
            return null;
        }
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LetterGroup letterGroup = (LetterGroup)getGroup(groupPosition);
        String groupText = letterGroup.getLetter();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_glossary_group, null);
        }
        ImageView expandImage = convertView.findViewById(R.id.imageViewIndicator);

        expandImage.setVisibility(View.VISIBLE);
        expandImage.setImageResource( isExpanded ? R.drawable.sozluk_buyukok_kapat : R.drawable.sozluk_buyukok_ac);

        // The first header hides its divider so no line sits above the top of the list.
        if(groupPosition == 0){
            convertView.findViewById(R.id.viewDivider).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.viewDivider).setVisibility(View.VISIBLE);
        }

        TextView textView = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        textView.setText(groupText);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
