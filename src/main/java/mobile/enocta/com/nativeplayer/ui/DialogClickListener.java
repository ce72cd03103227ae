/*
 * Reacts to the buttons of the load error dialog shown over NPWebViewFragment: exitCourse finishes
 * the hosting activity, and try_again retries the page load.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.view.View;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.dialogs.ErrorDialogFragment;

class DialogClickListener implements View.OnClickListener {
    final NPWebViewFragment owner;
    final ErrorDialogFragment dialog;

    DialogClickListener(NPWebViewFragment owner, ErrorDialogFragment dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exitCourse) {
            owner.getActivity().finish();
        } else if (v.getId() == R.id.try_again) {
            // Resets loadState to 0 before reloading, the same value PageTimeoutTimer sets when a
            // load times out.
            owner.loadState = 0;
            owner.loadPage();
            dialog.dismiss();
        }
    }
}
