/*
 * Error panel with a title, an explanation and a button, each set from a string resource id. The
 * first constructor stores the three ids, inflates the layout and fills the views from them.
 * npBtnError is public, which leaves its click handling to callers.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import mobile.enocta.com.nativeplayer.R;

public class NPErrorView extends RelativeLayout {

    public Button npBtnError;

    private NPTextView npTvErrorExp;
    private NPTextView npTvErrorTitle;

    private int title;
    private int exp;
    private int btnTitle;

    public NPErrorView(Context context, int title, int exp, int btnTitle) {
        super(context);
        this.title = title;
        this.exp = exp;
        this.btnTitle = btnTitle;
        this.init();
    }

    /**
     * Constructors used by layout inflation skip init, so no child views are inflated and
     * npBtnError stays null.
     */
    public NPErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NPErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {

        // In the layout editor preview nothing is inflated, so the view stays empty.
        if(!this.isInEditMode()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.np_error_view_layout, this);
            npBtnError = findViewById(R.id.npBtnError);
            npTvErrorExp = findViewById(R.id.npTvErrorExp);
            npTvErrorTitle = findViewById(R.id.npTvErrorTitle);
            npBtnError.setText(this.btnTitle);
            npTvErrorExp.setText(this.exp);
            npTvErrorTitle.setText(this.title);
        }
    }
}
