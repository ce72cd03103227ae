/*
 * Draws table-of-contents entries as NPTreeViewListItem views, picking text and background
 * drawables from each item's header, flagged and selected state.
 */
package mobile.enocta.com.nativeplayer.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import mobile.enocta.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.ListItems.NPTreeViewListItem;

public class TreeViewAdapter extends BaseAdapter {

    private ArrayList<Object> items;
    private Context context;
    /**
     * Set from outside; getView compares each non-header item's pageID with it to mark the current
     * page.
     */
    public String selectedPageID = "";

    public TreeViewAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Items must be NPTableOfContentsItem despite the Object list type; a recycled view is
        // updated in place rather than rebuilt.
        NPTableOfContentsItem item = (NPTableOfContentsItem) items.get(position);

        if (convertView == null) {
            convertView = new NPTreeViewListItem(context, item);
        } else {
            ((NPTreeViewListItem)convertView).update(item);
        }

        int textDrawable;
        int bgDrawable;

        if (item.flagged) {
            textDrawable = R.drawable.np_tree_view_list_seen;
        } else {
            textDrawable = R.drawable.np_tree_view_list_not_seen;
        }

        // Priority is header, then current page, then plain row: a header ignores flagged
        // entirely, the current page replaces the seen or not-seen text, and only a plain row
        // keeps that text with the standard background.
        if (item.isHeader) {
            bgDrawable = R.drawable.np_tree_view_header;
            textDrawable = R.drawable.np_tree_view_header_text;
        } else if (item.pageID.equals(selectedPageID)) {
            bgDrawable = R.drawable.np_tree_view_list_current_item_bg;
            textDrawable = R.drawable.np_tree_view_list_current_text;
        } else {
            bgDrawable = R.drawable.np_tree_view_list_item;
        }

        ((NPTreeViewListItem)convertView).updateColors(textDrawable, bgDrawable);

        return convertView;
    }
}
