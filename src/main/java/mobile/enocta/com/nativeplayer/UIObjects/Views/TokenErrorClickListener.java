/*
 * One instance is built for each error dialog and holds the token callback and that dialog. The
 * clicked view's id chooses the action. Exit finishes the activity reached through the callback's
 * video player. Retry asks the player for its data again and then dismisses the dialog.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.dialogs.ErrorDialogFragment;

/**
 * Handles the two buttons of the error dialog shown after a failed token request. Clicks from any
 * other view id are ignored.
 */
class TokenErrorClickListener implements View.OnClickListener {

    final TokenResponseCallback tokenCallback;

    TokenErrorClickListener(TokenResponseCallback tokenResponseCallback,ErrorDialogFragment dialog) {
        tokenCallback = tokenResponseCallback;
        // The dialog is kept only so retry can dismiss it; the exit branch finishes the activity
        // and does not dismiss the dialog itself.
        this.dialog=dialog;
    }

    final private ErrorDialogFragment dialog;

    @Override
    public void onClick(View view) {
        int itemId = view.getId();
        if (itemId == R.id.exitCourse) {
            this.tokenCallback.videoPlayer.activity.finish();
        } else if (itemId == R.id.try_again) {
            // Retry goes back through getEvidData. That fetches a token while evidToken is still
            // null, so the dialog closes only after the new request is on its way.
            tokenCallback.videoPlayer.getEvidData();
            dialog.dismiss();
        }
    }
}
