/*
 * CountDownTimer that acts only when the countdown ends; its ticks do nothing.
 */
package mobile.enocta.com.nativeplayer;

import android.os.CountDownTimer;

/**
 * Shows the timeout dialog when the learner has been idle for the whole countdown.
 */
class IdleTimer extends CountDownTimer {
    final NPMainActivity activity;

    /**
     * millisInFuture is the idle time allowed; countDownInterval only sets the pace of the empty
     * ticks.
     */
    IdleTimer(NPMainActivity npMainActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = npMainActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        activity.showTimeoutDialog();
    }
}
