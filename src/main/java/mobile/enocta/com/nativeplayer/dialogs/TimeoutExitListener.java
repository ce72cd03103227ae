/*
 * Click handler for the timeout dialog's exit button, which stops the countdown and ends the
 * course through finishWithSave.
 */
package mobile.enocta.com.nativeplayer.dialogs;

import android.view.View;

import mobile.enocta.com.nativeplayer.NPMainActivity;

class TimeoutExitListener implements View.OnClickListener {
    final TimeoutDialogFragment fragment;

    TimeoutExitListener(TimeoutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Cancelling first keeps onFinish from calling finishWithSave a second time.
        this.fragment.timer.cancel();
        ((NPMainActivity) this.fragment.getActivity()).finishWithSave(0);
    }
}
