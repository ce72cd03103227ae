/*
 * Click handler for the exit dialog's button that returns to the course, resetting the activity's
 * idle timer and closing the dialog.
 */
package mobile.enocta.com.nativeplayer.dialogs;

import android.view.View;

import mobile.enocta.com.nativeplayer.NPMainActivity;

class BackToCourseListener implements View.OnClickListener {
    final ExitDialogFragment fragment;

    BackToCourseListener(ExitDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((NPMainActivity) this.fragment.getActivity()).resetIdleTimer();
        // The idle timer is reset before dismissing, while the fragment can still reach its
        // activity.
        this.fragment.dismiss();
    }
}
