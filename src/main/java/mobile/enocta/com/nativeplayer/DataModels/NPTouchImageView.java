/*
 * Shows a bitmap that can be pinch-zoomed, panned and flung by driving one image Matrix in MATRIX
 * scale mode. onMeasure fits the bitmap to the view, centers it and resets the zoom to 1. Later
 * scaling and translation are post-applied to that same matrix, while currentScale, right and
 * bottom track how far the image may move. Bounded moves keep the translation within [-right, 0]
 * and [-bottom, 0] and refresh the public edge flags. ClickTask posts to ClickHandler, which
 * performs the click on the handler's thread.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class NPTouchImageView extends ImageView {
	float bitmapHeight;
	float bitmapWidth;
	private int activePointerId = -1;
	/**
	 * Largest leftward and upward travel of the image, set by updateBounds; translations are
	 * clamped to [-right, 0] and [-bottom, 0].
	 */
	float right, bottom;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	float[] matrixValues;

	/**
	 * Set to 2 when a pinch starts.
	 */
	int mode = 0;

	PointF lastPoint = new PointF();
	PointF currentPoint = new PointF();
	PointF start = new PointF();
	/**
	 * Zoom relative to the fitted size from onMeasure, kept within minScale..maxScale by onScale.
	 */
	float currentScale = 1.0f;
	float minScale = 1.0f;
	float maxScale = 3.00f;
	float initialScale = 1.0f;
	PointF velocity = new PointF(0, 0);
	float friction = 0;
	float width;
	float height;
	/**
	 * Size of the fitted image at scale 1: the view size less twice the centering offset.
	 */
	float contentWidth;
	float contentHeight;
	float offsetY, offsetX;
	/**
	 * Cached from matrix by updateMatrixValues, so they are only current right after that call.
	 */
	float transX, transY;
	long downTime = 0;
	long upTime = 0;
	boolean animating = false;
	Object scaleDetector;
	public boolean atLeft = false;
	public boolean atTop = false;
	public boolean atRight = false;
	public boolean atBottom = false;
	Timer timer;

	private Context mContext;
	private Handler clickHandler = null;
	private OnClickListener clickListener;
	private boolean zoomToOriginal = false;

	public NPTouchImageView(Context context) {
		super(context);
		super.setClickable(true);
		this.mContext = context;
		init();
	}

	public NPTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setClickable(true);
		this.mContext = context;
		init();
	}

	/**
	 * Clamps the requested delta so the translation stays within [-right, 0] and [-bottom, 0]. If
	 * the zoomed image is narrower than the view, only vertical movement is allowed; if it is
	 * shorter, only horizontal. Example: transX -550, right 600 and transx -100 gives transx -50,
	 * ending at -600.
	 */
	void translateWithBounds(float transx, float transy) {
		float currentWidth = Math.round(contentWidth * currentScale);
		float currentHeight = Math.round(contentHeight * currentScale);
		updateMatrixValues();
		if (currentWidth < width) {
			if (transY + transy > 0) {
				transy = -transY;
			} else if (transY + transy < -bottom) {
				transy = -(transY + bottom);
			}

			transx = 0;
		} else if (currentHeight < height) {
			if (transX + transx > 0) {
				transx = -transX;
			} else if (transX + transx < -right) {
				transx = -(transX + right);
			}

			transy = 0;
		} else {

			if (transX + transx > 0) {
				transx = -transX;
			} else if (transX + transx < -right) {
				transx = -(transX + right);
			}

			if (transY + transy > 0) {
				transy = -transY;
			} else if (transY + transy < -bottom) {
				transy = -(transY + bottom);
			}
		}
		matrix.postTranslate(transx, transy);
		updateEdgeFlags();
	}

	void updateBounds() {
		// Equals contentWidth * currentScale - width, the overflow past the view. Example: width
		// 1000, offsetX 100 and scale 2 give 2000 - 1000 - 400 = 600.
		right = width * currentScale - width - (2 * offsetX * currentScale);
		bottom = height * currentScale - height - (2 * offsetY * currentScale);
	}

	void updateEdgeFlags() {
		updateMatrixValues();
		float currentWidth = Math.round(contentWidth * currentScale);
		float currentHeight = Math.round(contentHeight * currentScale);

		atBottom = false;
		atTop = false;
		atRight = false;
		atLeft = false;

		// Each flag uses a 10 pixel tolerance, so an image within 10 pixels of an edge counts as
		// being at it.
		if (-transX < 10)
			atLeft = true;
		// When the image is no wider than the view, atRight holds as long as its right edge stays
		// inside the view.
		if ((currentWidth >= width)
				&& (currentWidth + transX - width < 10)) {
			atRight = true;
		} else if ((currentWidth <= width)
				&& (-transX + currentWidth <= width))
			atRight = true;
		if (-transY < 10)
			atTop = true;
		if (Math.abs((-transY + height) - currentHeight) < 10) {
			atBottom = true;
		}
	}

	void updateMatrixValues() {
		matrix.getValues(matrixValues);
		transX = matrixValues[Matrix.MTRANS_X];
		transY = matrixValues[Matrix.MTRANS_Y];
	}

	/**
	 * Moves each axis to the middle of its allowed range, -right/2 or -bottom/2, skipping an axis
	 * already within half a pixel; setImageMatrix is not called here.
	 */
	void centerImage() {
		if (Math.abs(transX + right / 2) > .5f) {
			matrix.postTranslate(-(transX + right / 2), 0);
		}
		if (Math.abs(transY + bottom / 2) > .5f) {
			matrix.postTranslate(0, -(transY + bottom / 2));
		}
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mode = 2;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Each event may change the zoom by at most 5 percent either way. Past a limit, the
			// scale is pinned and scaleAmount is recomputed to land exactly on it. Example: 2.9
			// times 1.05 gives 3.045, so currentScale becomes 3 and scaleAmount becomes 3/2.9 ≈
			// 1.034.
			float scaleAmount = Math.min(Math.max(.95f,
					detector.getScaleFactor()), 1.05f);
			float originalScale = currentScale;
			currentScale *= scaleAmount;

			if (currentScale > maxScale) {
				currentScale = maxScale;
				scaleAmount = maxScale / originalScale;
			} else if (currentScale < minScale) {
				currentScale = minScale;
				scaleAmount = minScale / originalScale;
			}
			// right and bottom must match the new scale before the clamps below use them.
			updateBounds();
			// When the image overflows the view on both axes, it zooms around the fingers' focus;
			// zooming out can then expose a gap, so the translation is pulled back into range.
			if ((contentWidth * currentScale > width)
					&& (contentHeight * currentScale > height)) {
				matrix.postScale(scaleAmount, scaleAmount, detector.getFocusX(),
						detector.getFocusY());

				matrix.getValues(matrixValues);
				float x = matrixValues[Matrix.MTRANS_X];
				float y = matrixValues[Matrix.MTRANS_Y];
				if (scaleAmount < 1) {
					if (x < -right) {
						matrix.postTranslate(-(x + right), 0);
					} else if (x > 0) {
						matrix.postTranslate(-x, 0);
					}
					if (y < -bottom) {
						matrix.postTranslate(0, -(y + bottom));
					} else if (y > 0) {
						matrix.postTranslate(0, -y);
					}
				}
			} else {
				// Otherwise it zooms around the view center and, when shrinking, clamps only one
				// axis: vertical if the image is narrower than the view, else horizontal.
				matrix.postScale(scaleAmount, scaleAmount, width / 2, height / 2);
				if (scaleAmount < 1) {
					matrix.getValues(matrixValues);
					float x = matrixValues[Matrix.MTRANS_X];
					float y = matrixValues[Matrix.MTRANS_Y];

					if (scaleAmount < 1) {
						if (Math.round(contentWidth * currentScale) < width) {
							if (y < -bottom) {
								matrix.postTranslate(0, -(y + bottom));
							} else if (y > 0) {
								matrix.postTranslate(0, -y);
							}
						} else {
							if (x < -right) {
								matrix.postTranslate(-(x + right), 0);
							} else if (x > 0) {
								matrix.postTranslate(-x, 0);
							}
						}
					}
				}
			}
			return true;
		}
	}

	double distance(PointF a, PointF b) {
		return Math.sqrt(Math.pow(a.x - b.x, 2) + Math.pow(a.y - b.y, 2));
	}

	/**
	 * Average of pointers 0 and 1; setMidPoint writes the same value into an existing point
	 * without allocating.
	 */
	final PointF midPoint(MotionEventWrapper event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		return new PointF(x / 2f, y / 2f);
	}

	void setMidPoint(PointF output, MotionEventWrapper event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		output.set(x / 2f, y / 2f);
	}

	/**
	 * Distance between pointers 0 and 1.
	 */
	final float spacing(MotionEventWrapper event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	protected void init() {
		clickHandler = new ClickHandler(this);
		matrix.setTranslate(1f, 1f);
		matrixValues = new float[9];
		setImageMatrix(matrix);
		// MATRIX scale type makes the view draw through matrix, so each change must be followed by
		// setImageMatrix.
		setScaleType(ScaleType.MATRIX);

		// ScaleGestureDetector needs API 8; on older versions scaleDetector stays null.
		if (Build.VERSION.SDK_INT >= 8) {
			scaleDetector = new ScaleGestureDetector(mContext,
					new ScaleListener());
		}

		setOnTouchListener(new ImageTouchListener(this));
	}

	/**
	 * Runs on the Timer thread, so it only posts a message; the click happens on the thread whose
	 * Looper the handler was bound to in init.
	 */
	class ClickTask extends TimerTask {
		@Override
		public void run() {
			NPTouchImageView.this.clickHandler.sendEmptyMessage(0);
		}
	}

	static class ClickHandler extends Handler {
		/**
		 * Weak, so pending messages do not keep the view alive.
		 */
		private final WeakReference<NPTouchImageView> viewRef;

		ClickHandler(NPTouchImageView view) {
			viewRef = new WeakReference<NPTouchImageView>(view);
		}

		@Override
		public void handleMessage(Message m) {
			// The listener kept by setOnClickListener is called here directly, because it was
			// never passed to the superclass.
			viewRef.get().performClick();
			if (viewRef.get().clickListener != null)
				viewRef.get().clickListener.onClick(viewRef.get());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Fling: each frame moves by velocity times friction, and friction then drops by 10
		// percent. Example: velocity.x 100 with friction 1 gives steps of 100, 90, 81 and so on,
		// stopping after 66 moves once both steps fall under 0.1. A step larger than the view is
		// ignored.
		if (!animating)
			return;

		PointF step = new PointF(velocity.x * friction, velocity.y * friction);

		if (step.x > width || step.y > height)
			return;
		friction *= .9f;

		if (Math.abs(step.x) < 0.1 && Math.abs(step.y) < 0.1) {
			return;
		} else {
			translateWithBounds(step.x, step.y);
			setImageMatrix(matrix);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);

		float scale;

		// The smaller ratio fits the whole bitmap. Example: a 1000x800 view and a 500x500 bitmap
		// give 1.6, an 800x800 image, offsetX 100 and offsetY 0.
		scale = Math.min(width / bitmapWidth, height / bitmapHeight);

		matrix.setScale(scale, scale);
		setImageMatrix(matrix);
		// Re-measuring discards any zoom and pan, because setScale rebuilds the matrix.
		currentScale = 1f;

		// Center the image
		offsetY = height - (scale * bitmapHeight);
		offsetX = width - (scale * bitmapWidth);
		offsetY /= (float) 2;
		offsetX /= (float) 2;
		matrix.postTranslate(offsetX, offsetY);

		contentWidth = width - (2 * offsetX);
		contentHeight = height - (2 * offsetY);

		updateBounds();
		setImageMatrix(matrix);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// The size is kept for the fit scale in onMeasure.
		super.setImageBitmap(bitmap);
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// Stored here instead of passed to super, so ClickHandler calls it itself.
		clickListener = listener;
	}

	public void setZoomToOriginalSize(boolean mustbe) {
		zoomToOriginal = mustbe;
	}
}
