/*
 * Click handler for the start dialog's start-over button, asking the activity to start the course
 * over with a null argument.
 */
package mobile.enocta.com.nativeplayer.dialogs;

import android.view.View;

import mobile.enocta.com.nativeplayer.NPMainActivity;

class StartOverListener implements View.OnClickListener {
    final StartDialogFragment fragment;

    StartOverListener(StartDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((NPMainActivity) this.fragment.getActivity()).startOverCourse(null);
    }
}
