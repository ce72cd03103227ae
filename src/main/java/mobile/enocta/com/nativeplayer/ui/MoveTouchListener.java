/*
 * Consumes only move touches on its view, so drags do nothing while taps and other actions still
 * reach the view.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {
    final NPWebViewFragment owner;

    MoveTouchListener(NPWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
