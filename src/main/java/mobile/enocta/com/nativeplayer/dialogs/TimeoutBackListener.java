/*
 * Click handler for the timeout dialog's back button, stopping the countdown, resetting the idle
 * timer and closing the dialog.
 */
package mobile.enocta.com.nativeplayer.dialogs;

import android.view.View;

import mobile.enocta.com.nativeplayer.NPMainActivity;

class TimeoutBackListener implements View.OnClickListener {
    final TimeoutDialogFragment fragment;

    TimeoutBackListener(TimeoutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Cancelling first keeps the countdown from reaching onFinish and ending the course after
        // the user chose to stay.
        this.fragment.timer.cancel();
        ((NPMainActivity)this.fragment.getActivity()).resetIdleTimer();
        this.fragment.dismiss();
    }
}
