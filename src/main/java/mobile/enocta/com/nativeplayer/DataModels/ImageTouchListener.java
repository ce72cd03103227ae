/*
 * Drives pan, pinch zoom and tap zoom for an NPTouchImageView. Each event is first passed to the
 * view's ScaleGestureDetector when one exists, and the cached matrix values are refreshed. The
 * action then decides the step: down starts a drag, a second finger may start a pinch, release
 * tests for a tap or double tap, and move either pans with momentum or, only without a detector,
 * scales by finger spacing. Every branch edits the view's matrix, which is then applied and the
 * view invalidated.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Timer;

/**
 * Keeps no state of its own: mode, matrices, points, scales and the timer all live on the
 * NPTouchImageView passed in, so this listener and that view must agree on those fields.
 */
class ImageTouchListener implements View.OnTouchListener {
    final NPTouchImageView touchImageView;

    ImageTouchListener(NPTouchImageView touchImageView) {
        this.touchImageView = touchImageView;
    }

    // mode: 0 = none, 1 = drag, 2 = scale
    @Override
    public boolean onTouch(View v, MotionEvent rawEvent) {
        MotionEventWrapper event = MotionEventWrapper.wrap(rawEvent);
        // Handle touch events here...
        if (touchImageView.scaleDetector != null) {
            ((ScaleGestureDetector) touchImageView.scaleDetector).onTouchEvent(rawEvent);
        }
        // This runs before the switch so the gesture cases start from values that match the
        // current matrix.
        touchImageView.updateMatrixValues();

        float x = event.getX();
        float y = event.getY();


        // Only the drag branch of ACTION_MOVE uses current.
        PointF current = new PointF(x, y);

        // Masking strips the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                touchImageView.animating = false;
                // savedMatrix holds the matrix at touch start, lastPoint tracks the previous drag
                // point, and start stays at the down point for the tap test on release.
                touchImageView.savedMatrix.set(touchImageView.matrix);
                touchImageView.lastPoint.set(event.getX(), event.getY());
                touchImageView.start.set(touchImageView.lastPoint);
                touchImageView.mode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when spacing returns more than 10; otherwise mode keeps its
                // value from ACTION_DOWN and the gesture continues as a drag.
                touchImageView.initialScale = touchImageView.spacing(event);
                if (touchImageView.initialScale > 10f) {
                    touchImageView.savedMatrix.set(touchImageView.matrix);
                    touchImageView.setMidPoint(touchImageView.currentPoint, event);
                    touchImageView.mode = 2;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Mode 0 stops move handling until the next down.
                touchImageView.animating = true;
                touchImageView.mode = 0;
                // A release within 10 pixels of the down point on both axes counts as a tap.
                // Example: down at (100,100) and up at (105,108) give diffs 5 and 8, a tap; up at
                // (112,100) gives 12, not a tap.
                int xDiff = (int) Math.abs(event.getX() - touchImageView.start.x);
                int yDiff = (int) Math.abs(event.getY() - touchImageView.start.y);
                if (xDiff < 10 && yDiff < 10) {
                    long nowTime = System.currentTimeMillis();
                    float baseScale;
                    // A second tap within 600 ms of the first is a double tap. It cancels the
                    // ClickTask scheduled 300 ms after the first tap.
                    if (nowTime - touchImageView.downTime <= 600) {
                        // double tap
                        if (touchImageView.timer != null) {
                            touchImageView.timer.cancel();
                        }
                        // A double tap toggles zoom: at scale exactly 1 it zooms to maxScale
                        // around the tapped point, otherwise it returns to minScale around the
                        // view centre. Example: maxScale 3 at currentScale 1 posts a factor of 3;
                        // currentScale 2 with minScale 1 posts 0.5.
                        if (touchImageView.currentScale == 1f) {
                            baseScale  = touchImageView.maxScale/touchImageView.currentScale;
                            touchImageView.matrix.postScale(baseScale, baseScale, touchImageView.start.x, touchImageView.start.y);
                            touchImageView.currentScale = touchImageView.maxScale ;
                        } else {
                            float scaleF = touchImageView.minScale / touchImageView.currentScale;
                            touchImageView.matrix.postScale(scaleF, scaleF, touchImageView.width / 2.0f, touchImageView.height / 2.0f);
                            touchImageView.currentScale = touchImageView.minScale;
                        }
                        touchImageView.updateBounds();
                        touchImageView.translateWithBounds(0, 0);
                        // Resetting downTime to 0 makes the next tap count as a first tap, so
                        // three quick taps do not yield two double taps.
                        touchImageView.downTime = 0;
                    } else {
                        // downTime is recorded at release, so the 600 ms window runs from the
                        // first release to the second.
                        touchImageView.downTime = nowTime;
                        touchImageView.timer = new Timer();
                        touchImageView.timer.schedule(touchImageView.new ClickTask(), 300);
                    }
                    // This is an exact float comparison; the image is recentred only when the
                    // scale sits at minScale.
                    if (touchImageView.currentScale == touchImageView.minScale) {
                        touchImageView.centerImage();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchImageView.mode = 0;
                // Lifting one of two fingers clears mode and friction and rebases savedMatrix and
                // initialScale, so the remaining finger does not pan until a new down.
                touchImageView.friction = 0;
                touchImageView.savedMatrix.set(touchImageView.matrix);
                touchImageView.initialScale = touchImageView.spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                touchImageView.animating = false;
                if (touchImageView.mode == 1) {
                    // dx and dy are measured from the previous move point, so each move applies
                    // only its own increment.
                    float dx = current.x - touchImageView.lastPoint.x;
                    float dy = current.y - touchImageView.lastPoint.y;
                    long nowTime = System.currentTimeMillis();
                    // update momentum
                    float panDistance = (float) touchImageView.distance(current, touchImageView.lastPoint);
                    // friction is the pan distance per millisecond since the previous move, times
                    // 0.9. Example: 20 px over 10 ms gives 1.8. upTime is updated right after, so
                    // each move measures its own interval.
                    touchImageView.friction = panDistance / (nowTime - touchImageView.upTime) * 0.9f;
                    touchImageView.upTime = nowTime;
                    touchImageView.translateWithBounds(dx, dy);
                    touchImageView.velocity.set(dx, dy);
                    touchImageView.lastPoint.set(current.x, current.y);
                } else if (touchImageView.scaleDetector == null && touchImageView.mode == 2) {
                    float dist = touchImageView.spacing(event);
                    if (rawEvent.getPointerCount() >= 2) {
                        // Only spacing changes from 10 to 50 are applied; smaller or larger
                        // changes are ignored and leave initialScale as it was. Example:
                        // initialScale 200 and dist 230 differ by 30, giving scaleAdjust 1.15.
                        if (!(10f > Math.abs(touchImageView.initialScale - dist)) && !(Math.abs(touchImageView.initialScale - dist) > 50f)) {
                            float scaleAdjust = dist / touchImageView.initialScale;
                            touchImageView.initialScale = dist;
                            float lastScale = touchImageView.currentScale;
                            touchImageView.currentScale *= scaleAdjust;
                            // Clamping recomputes scaleAdjust from the previous scale so the
                            // result lands exactly on the limit. Example: currentScale 2.8 times
                            // 1.15 is 3.22, above maxScale 3, so scaleAdjust becomes 3/2.8, about
                            // 1.071, and currentScale becomes 3.
                            if (touchImageView.currentScale > touchImageView.maxScale) {
                                scaleAdjust = touchImageView.maxScale / lastScale;
                                touchImageView.currentScale =touchImageView.maxScale;
                            } else if (touchImageView.currentScale < touchImageView.minScale) {
                                scaleAdjust = touchImageView.minScale / lastScale;
                                touchImageView.currentScale  = touchImageView.minScale;
                            }
                            touchImageView.updateBounds();
                            // If the scaled content fits the view on either axis, scaling is
                            // around the view centre and shrinking recentres; otherwise scaling is
                            // around the point midPoint returns.
                            if (touchImageView.contentWidth * touchImageView.currentScale <= touchImageView.width || touchImageView.contentHeight * touchImageView.currentScale <= touchImageView.height) {
                                touchImageView.matrix.postScale(scaleAdjust, scaleAdjust, touchImageView.width / 2.0f, touchImageView.height / 2.0f);
                                if (scaleAdjust < 1) {
                                    touchImageView.updateMatrixValues();
                                    if (scaleAdjust < 1) {
                                        touchImageView.centerImage();
                                    }
                                }
                            } else {
                                PointF mid = touchImageView.midPoint(event);
                                touchImageView.matrix.postScale(scaleAdjust, scaleAdjust, mid.x, mid.y);
                                touchImageView.updateMatrixValues();
                                if (scaleAdjust < 1) {
                                    // After shrinking, translations past the content edges are
                                    // pulled back so transX stays between -right and 0 and transY
                                    // between -bottom and 0.
                                    if (touchImageView.transX < -touchImageView.right) {
                                        touchImageView.matrix.postTranslate(-(touchImageView.transX + touchImageView.right), 0);
                                    } else if (touchImageView.transX > 0) {
                                        touchImageView.matrix.postTranslate(-touchImageView.transX, 0);
                                    }
                                    if (touchImageView.transY < -touchImageView.bottom) {
                                        touchImageView.matrix.postTranslate(0, -(touchImageView.transY + touchImageView.bottom));
                                    } else if (touchImageView.transY > 0) {
                                        touchImageView.matrix.postTranslate(0, -touchImageView.transY);
                                    }
                                }
                            }
                            touchImageView.updateEdgeFlags();
                        }
                    }
                }
                break;
        }

        // The matrix is applied on every event, including actions no case handles.
        touchImageView.setImageMatrix(touchImageView.matrix);

        touchImageView.invalidate();
        // Returning false reports the event as not consumed by this listener.
        return false;
    }
}
