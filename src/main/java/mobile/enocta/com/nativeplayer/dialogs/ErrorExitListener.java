/*
 * Click handler for the error dialog's exit button, finishing the hosting activity without any
 * other step.
 */
package mobile.enocta.com.nativeplayer.dialogs;

import android.view.View;

import mobile.enocta.com.nativeplayer.NPMainActivity;

class ErrorExitListener implements View.OnClickListener {
    final ErrorDialogFragment fragment;

    ErrorExitListener(ErrorDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((NPMainActivity) fragment.getActivity()).finish();
    }
}
