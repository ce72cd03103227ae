/*
 * While running, sends the player's played fraction to the page on each tick through
 * setSenkronSesVal; onFinish does nothing.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.os.CountDownTimer;

class SyncCountDownTimer extends CountDownTimer {
    final NPWebViewFragment owner;
    /**
     * Full length in the same unit as the player position, used as the divisor.
     */
    final long duration;

    SyncCountDownTimer(NPWebViewFragment owner, long millisInFuture, long countDownInterval, long duration) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.duration = duration;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Played fraction of the sound: position 6000 of duration 20000 gives 6000/20000 = 0.3.
        owner.runScript("setSenkronSesVal(" + (double) owner.videoView.npVideoView.getCurrentPosition() / (double) duration + ")");
    }

    @Override
    public void onFinish() {
    }
}
