/*
 * Wraps an Android MotionEvent so callers read the action and coordinates through one type; this
 * base class answers only for pointer index 0.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.view.MotionEvent;

public class MotionEventWrapper {
    protected MotionEvent event;

    protected MotionEventWrapper(MotionEvent event) {
        this.event = event;
    }

    /**
     * If building PointerMotionEvent throws VerifyError, the plain base wrapper is returned
     * instead.
     */
    public static MotionEventWrapper wrap(MotionEvent event) {
        try {
            return new PointerMotionEvent(event);
        } catch (VerifyError e) {
            return new MotionEventWrapper(event);
        }
    }

    /**
     * Only indexes above 0 throw; a negative index passes and reads the primary pointer, so
     * getX(-1) equals getX().
     */
    private void checkPointerIndex(int pointerIndex) {
        if(pointerIndex > 0) {
            throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
        }
    }

    public int getAction() {
        return this.event.getAction();
    }

    public float getX() {
        return this.event.getX();
    }

    public float getX(int pointerIndex) {
        this.checkPointerIndex(pointerIndex);
        return this.getX();
    }

    public float getY() {
        return this.event.getY();
    }

    public float getY(int pointerIndex) {
        this.checkPointerIndex(pointerIndex);
        return this.getY();
    }
}
