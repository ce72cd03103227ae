/*
 * Thin MediaController subclass whose constructors only pass through to the platform class.
 * useFastForward is handed on to decide whether fast-forward and rewind buttons appear.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class NPMediaPlayerController extends MediaController {

    public NPMediaPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NPMediaPlayerController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public NPMediaPlayerController(Context context) {
        super(context);
    }
}
