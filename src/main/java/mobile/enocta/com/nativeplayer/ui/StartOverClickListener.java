/*
 * Start-over button handler for the last-page dialog. It calls startOverCourse with null on the
 * host NPMainActivity and does not dismiss the dialog itself.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.view.View;

import mobile.enocta.com.nativeplayer.NPMainActivity;

class StartOverClickListener implements View.OnClickListener {
    final CourseLastPageDialog dialog;

    StartOverClickListener(CourseLastPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((NPMainActivity) this.dialog.getActivity()).startOverCourse(null);
    }
}
