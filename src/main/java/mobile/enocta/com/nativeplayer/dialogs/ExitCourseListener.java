/*
 * Click handler for the exit dialog's exit button, ending the course through the activity's
 * finishWithSave.
 */
package mobile.enocta.com.nativeplayer.dialogs;

import android.view.View;

import mobile.enocta.com.nativeplayer.NPMainActivity;

class ExitCourseListener implements View.OnClickListener {
    final ExitDialogFragment fragment;

    ExitCourseListener(ExitDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((NPMainActivity) this.fragment.getActivity()).finishWithSave(0);
    }
}
