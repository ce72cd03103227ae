/*
 * Countdown for the timeout dialog that writes the remaining seconds into the dialog's label on
 * each tick and ends the course through finishWithSave when it reaches zero.
 */
package mobile.enocta.com.nativeplayer.dialogs;

import android.os.CountDownTimer;

import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;

class TimeoutCountDownTimer extends CountDownTimer {
    final TimeoutDialogFragment fragment;

    TimeoutCountDownTimer(TimeoutDialogFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Reached only if neither dialog button nor onStop cancelled the timer first.
     */
    @Override
    public void onFinish() {
        ((NPMainActivity) this.fragment.getActivity()).finishWithSave(0);
    }

    // Shows the remaining seconds.
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59400 ms left shows 59 followed by the saniye
        // string.
        this.fragment.tvKalanSure.setText(String.valueOf(millisUntilFinished / 1000) + " " +
                this.fragment.getActivity().getString(R.string.saniye));
    }
}
