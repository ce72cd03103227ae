/*
 * Counts down once and ignores ticks. At the end it fires pageComplete to the fragment's listener
 * with no data, then marks the page complete.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.os.CountDownTimer;

class PageCompleteTimer extends CountDownTimer {
    final NPWebViewFragment owner;

    PageCompleteTimer(NPWebViewFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // do nothing
    }

    @Override
    public void onFinish() {
        owner.fireListener("pageComplete", null);
        owner.completePage();
    }
}
