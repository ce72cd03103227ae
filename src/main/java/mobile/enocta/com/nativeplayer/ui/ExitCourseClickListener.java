/*
 * Exit button handler for the last-page dialog. It asks the dialog's NPMainActivity to finish with
 * save, passing 0.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.view.View;

import mobile.enocta.com.nativeplayer.NPMainActivity;

class ExitCourseClickListener implements View.OnClickListener {
    final CourseLastPageDialog dialog;

    ExitCourseClickListener(CourseLastPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((NPMainActivity) this.dialog.getActivity()).finishWithSave(0);
    }
}
