/*
 * VideoView subclass that adds no behaviour. Its three constructors pass straight through, so it
 * can be created in code or inflated from layout XML, with or without a style.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class NPVideoView extends VideoView {

    public NPVideoView(Context context) {
        super(context);
    }

    public NPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NPVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
