/*
 * Wraps a MotionEvent and forwards getX and getY for a pointer index directly to the wrapped
 * event.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.view.MotionEvent;

public class PointerMotionEvent extends MotionEventWrapper {
	protected PointerMotionEvent(MotionEvent event) {
		super(event);
	}

	@Override
	public float getX(int pointerIndex) {
		return this.event.getX(pointerIndex);
	}

	@Override
	public float getY(int pointerIndex) {
		return this.event.getY(pointerIndex);
	}
}
