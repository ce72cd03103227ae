/*
 * Handles the two buttons of the playback error dialog for a video player: exit finishes the
 * player's activity, and retry refreshes the activity and then dismisses this dialog.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.dialogs.ErrorDialogFragment;

class ErrorDialogRetryListener implements View.OnClickListener {

    final VideoPlayerView videoPlayer;

    final private ErrorDialogFragment dialog;

    ErrorDialogRetryListener(VideoPlayerView videoPlayerView,ErrorDialogFragment dialog) {
        videoPlayer = videoPlayerView;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        int itemId = view.getId();
        // Clicks from views other than exitCourse or try_again do nothing and leave the dialog
        // open.
        if (itemId == R.id.exitCourse) {
            this.videoPlayer.activity.finish();
        } else if (itemId == R.id.try_again) {
            this.videoPlayer.activity.refresh();
            dialog.dismiss();
        }
    }
}
