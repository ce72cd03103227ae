/*
 * Opens the menu and enables the content tree on the host NPMainActivity, then dismisses the
 * last-page dialog so the tree is visible.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.view.View;

import mobile.enocta.com.nativeplayer.NPMainActivity;

class ShowContentTreeClickListener implements View.OnClickListener {
    final CourseLastPageDialog dialog;

    ShowContentTreeClickListener(CourseLastPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((NPMainActivity) this.dialog.getActivity()).toggleMenu(true);
        ((NPMainActivity) this.dialog.getActivity()).setTreeEnabled(true);
        this.dialog.dismiss();
    }
}
