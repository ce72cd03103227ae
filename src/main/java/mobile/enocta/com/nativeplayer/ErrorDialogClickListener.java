package mobile.enocta.com.nativeplayer;

import android.view.View;

import mobile.enocta.com.nativeplayer.dialogs.ErrorDialogFragment;

/**
 * Buttons of the error dialog shown when the course fails to load: exit closes the activity,
 * retry loads the course again.
 */
class ErrorDialogClickListener implements View.OnClickListener {
    final NPMainActivity activity;

    final private ErrorDialogFragment dialog;

    ErrorDialogClickListener(NPMainActivity npMainActivity, ErrorDialogFragment dialog) {
        activity = npMainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int itemId = view.getId();
        if (itemId == R.id.exitCourse) {
            activity.finish();
        } else if (itemId == R.id.try_again) {
            dialog.dismiss();
            activity.startLoading();
        }
    }
}
