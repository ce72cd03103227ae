/*
 * A CountDownTimer whose ticks switch the loading view's progress strip back and forth between its
 * two colors, using a tick counter stored on the LoadingView itself.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.os.CountDownTimer;

class ColorBlinkTimer extends CountDownTimer {
    final LoadingView loadingView;

    ColorBlinkTimer(LoadingView loadingView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.loadingView = loadingView;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onTick(long millisUntilFinished) {
        loadingView.tickCount += 1;
        // The counter is read before the parity test, so even counts show colorOne and odd counts
        // show colorTwo; the first tick raises 0 to 1 and shows colorTwo.
        if (loadingView.tickCount % 2 == 0)
            loadingView.npProgressLinearlayout.setBackgroundColor(loadingView.colorOne);
        else loadingView.npProgressLinearlayout.setBackgroundColor(loadingView.colorTwo);
    }
}
