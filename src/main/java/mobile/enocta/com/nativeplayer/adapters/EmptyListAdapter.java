/*
 * An adapter whose count is always zero, so a list bound to it shows no rows and never needs a row
 * view. Its getView returns null.
 */
package mobile.enocta.com.nativeplayer.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class EmptyListAdapter extends BaseAdapter {
    public String selectedPageId;

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
