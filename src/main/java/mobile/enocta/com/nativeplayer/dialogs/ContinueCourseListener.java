/*
 * Click handler for the start dialog's continue button, asking the activity to continue the
 * course.
 */
package mobile.enocta.com.nativeplayer.dialogs;

import android.view.View;

import mobile.enocta.com.nativeplayer.NPMainActivity;

class ContinueCourseListener implements View.OnClickListener {
    final StartDialogFragment fragment;

    ContinueCourseListener(StartDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes null to continueCourse and does not dismiss the dialog itself.
     */
    @Override
    public void onClick(View view) {
        ((NPMainActivity) this.fragment.getActivity()).continueCourse(null);
    }
}
