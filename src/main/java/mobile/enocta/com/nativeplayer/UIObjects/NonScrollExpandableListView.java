/*
 * List view that measures itself with an unlimited height bound, so it takes the full height of
 * its rows, then stores that height in its own layout params. The parent therefore lays the list
 * out at full height and the list has nothing left to scroll.
 */
package mobile.enocta.com.nativeplayer.UIObjects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that measures to the height of all its rows, so it never scrolls on its own.
 */
public class NonScrollExpandableListView extends ExpandableListView {

    public NonScrollExpandableListView(Context context) {
        super(context);
    }

    public NonScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the largest size a MeasureSpec can carry, since its top two bits hold the mode.
        // With AT_MOST the list may grow to fit every row.
        int heightSpec = Integer.MAX_VALUE >> 2;
        // Integer.MAX_VALUE >> 2 is 536870911, which fits in the size bits of a MeasureSpec.
        heightSpec = View.MeasureSpec.makeMeasureSpec(heightSpec,
                View.MeasureSpec.AT_MOST);
        // With the bound this large, super measures every row, and getMeasuredHeight then holds
        // their total height.
        super.onMeasure(widthMeasureSpec, heightSpec);
        // modify the layout parameters
        ViewGroup.LayoutParams params = getLayoutParams();
        // Copies the measured full height into the layout params so the parent lays the list out
        // at that height.
        params.height = this.getMeasuredHeight();
    }
}
