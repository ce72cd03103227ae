/*
 * Row view that shows the title of one table-of-contents item. The item constructor inflates the
 * row layout, caches the title view and then fills it. update swaps in a new item and refills the
 * same view.
 */
package mobile.enocta.com.nativeplayer.UIObjects.ListItems;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import mobile.enocta.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.enocta.com.nativeplayer.R;

public class NPTreeViewListItem extends LinearLayout {

    private NPTableOfContentsItem item;

    private TextView npTvPageTitle;

    public NPTreeViewListItem(Context context, NPTableOfContentsItem item) {
        super(context);

        this.item = item;

        this.init();
        this.updateView();
    }

    /**
     * These constructors do not call init, so npTvPageTitle stays null. init must run before
     * updateView, update or updateColors, because all three use it.
     */
    public NPTreeViewListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NPTreeViewListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.np_tree_view_list_item, this);

        npTvPageTitle = findViewById(R.id.npTvPageTitle);
    }

    public void updateView() {
        npTvPageTitle.setText(item.title);
    }

    public void update(NPTableOfContentsItem newItem) {
        this.item = newItem;
        this.updateView();
    }

    /**
     * color is a color resource id resolved as a state list, so the text color can vary with view
     * state. background is a drawable resource id.
     */
    public void updateColors(int color, int background) {
        npTvPageTitle.setTextColor(ContextCompat.getColorStateList(getContext(), color));
        setBackgroundResource(background);
    }

}
