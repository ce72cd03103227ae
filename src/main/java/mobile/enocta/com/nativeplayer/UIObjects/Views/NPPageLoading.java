/*
 * A RelativeLayout that fills itself with the np_page_loading layout as soon as it is built,
 * whichever of its three constructors is used.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mobile.enocta.com.nativeplayer.R;

public class NPPageLoading extends RelativeLayout {
    public NPPageLoading(@NonNull Context context) {
        super(context);
        inflateLayout();
    }

    public NPPageLoading(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public NPPageLoading(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root to the two-argument inflate attaches the inflated views as
        // children of this layout.
        inflater.inflate(R.layout.np_page_loading,this);
    }
}
