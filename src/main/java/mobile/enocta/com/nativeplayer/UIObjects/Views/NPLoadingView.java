/*
 * Loading indicator that first grows a progress bar outward from its center over five seconds,
 * then blinks the bar's background between two colors every 300 ms. init inflates the layout and
 * starts the scale. The scale's end callback reads both colors and starts the timer.
 * prepareForDismis stops both and hides the view.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import mobile.enocta.com.nativeplayer.R;

public class NPLoadingView extends RelativeLayout {

    private LinearLayout npProgressLinearlayout;
    private LinearLayout.LayoutParams params;
    private ScaleAnimation animation;

    private int color1;
    private int color2;
    /**
     * Tick counter whose parity picks the blink color: odd ticks show color2 and even ticks show
     * color1.
     */
    private int colorCount = 0;

    private CountDownTimer timer;

    private boolean isStarted;

    /**
     * These constructors skip init, so nothing is inflated or animated. prepareForDismis relies on
     * the animation field that only init sets.
     */
    public NPLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NPLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NPLoadingView(Context context, boolean isStarted) {
        super(context);
        this.isStarted = isStarted;
        this.init();
    }

    private void init() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.np_loading_view_layout, this);

        View textView = findViewById(R.id.npTvRedirecting);
        // The redirecting text shows only when the view is built with isStarted true. INVISIBLE
        // keeps the text's space, so the layout does not shift.
        textView.setVisibility(isStarted ? VISIBLE : INVISIBLE);

        npProgressLinearlayout = findViewById(R.id.npProgressLinearlayout);
        params = (LinearLayout.LayoutParams) npProgressLinearlayout.getLayoutParams();

        startAnimation();
    }

    private void startAnimation() {

        // X scales from 0 to 1 while Y stays at 1, pivoting on the center, so the bar widens
        // outward from the middle. Fill-after keeps it at full width once the scale is done.
        animation = new ScaleAnimation(0,1, 1 ,1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(5000);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        npProgressLinearlayout.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                color1 = ContextCompat.getColor(getContext(), R.color.color_course_loading_progress_1);
                color2 = ContextCompat.getColor(getContext(), R.color.color_course_loading_progress_2);

                startColorChangeAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    private void startColorChangeAnimation() {

        // The timer ticks every 300 ms for up to 900000 ms, which is 15 minutes or about 3000
        // color flips. onFinish does nothing, so the last color shown stays.
        timer = new CountDownTimer(900000, 300) {
            public void onTick(long l) {

                colorCount++;
                if(colorCount % 2 == 0) {
                    npProgressLinearlayout.setBackgroundColor(color1);
                } else {
                    npProgressLinearlayout.setBackgroundColor(color2);
                }
            }

            public void onFinish() {

            }
        }.start();



    }

    public void prepareForDismis() {
        // Cancelling a running scale fires its end callback, which would start the timer.
        animation.setAnimationListener(null);
        animation.cancel();

        if(timer != null) {
            timer.cancel();
        }

        setVisibility(GONE);
    }

}
