/*
 * Inflates a loading layout and then widens its progress strip from zero to full width over five
 * seconds. When that scale ends, LoadingColorListener fills colorOne and colorTwo and calls
 * startColorBlink, which runs ColorBlinkTimer. The package-visible fields are the state those two
 * helper classes read and write. stopLoading ends both phases and hides the view.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobile.enocta.com.nativeplayer.R;

public class LoadingView extends RelativeLayout {
    LinearLayout npProgressLinearlayout;
    private LinearLayout.LayoutParams params;
    private boolean showRedirectText;
    private CountDownTimer tickTimer;
    /**
     * Only ColorBlinkTimer advances tickCount, and colorOne and colorTwo stay 0 until the scale
     * animation ends.
     */
    int tickCount = 0, colorOne, colorTwo;
    private ScaleAnimation animation;

    public LoadingView(Context context, boolean showRedirectText) {
        super(context);
        this.showRedirectText = showRedirectText;
        this.initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.np_loading_view_layout, this);
        findViewById(R.id.npTvRedirecting).setVisibility(showRedirectText ? View.VISIBLE : View.INVISIBLE);
        npProgressLinearlayout = findViewById(R.id.npProgressLinearlayout);
        params = (LinearLayout.LayoutParams) npProgressLinearlayout.getLayoutParams();

        startLoadingAnimation();
    }

    private void startLoadingAnimation() {
        // Scales X from 0 to 1 while Y stays at 1, with the pivot at the strip's center, so the
        // strip widens outward from the middle.
        animation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(5000);
        animation.setFillEnabled(true);
        // Fill-after keeps the strip at full width once the animation is over, instead of
        // returning it to its untransformed size.
        animation.setFillAfter(true);
        npProgressLinearlayout.startAnimation(animation);

        animation.setAnimationListener(new LoadingColorListener(this));
    }

    final void startColorBlink() {
        // 900000 ms at 300 ms intervals allows up to 3000 ticks, about fifteen minutes of
        // blinking, unless stopLoading cancels the timer first.
        long millisInFuture = 900000;
        long countDownInterval = 300;

        tickTimer = new ColorBlinkTimer(this, millisInFuture, countDownInterval).start();
    }

    /**
     * Cancelling a running scale fires its end callback, which would start the blink timer, so
     * its listener is removed first. tickTimer is null if the scale never started the blink.
     */
    public void stopLoading() {
        animation.setAnimationListener(null);
        animation.cancel();
        if (tickTimer != null)
            tickTimer.cancel();
        setVisibility(View.GONE);
    }

}
