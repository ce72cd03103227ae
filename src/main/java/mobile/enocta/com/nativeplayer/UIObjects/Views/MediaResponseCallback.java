/*
 * Reads the media service reply for one video player and decides what it shows. An error reply
 * with status 401 clears the activity's evidToken and calls getEvidData again, which then asks for
 * a new token; other error replies end here with no action. A good reply sets videoUri, then
 * either loads FrameUri in the error web view or sets up the player and tells the delegate it is
 * ready.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.os.Build;

import mobile.enocta.com.nativeplayer.DataModels.ApiResult;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.dialogs.ErrorDialogFragment;
import mobile.enocta.com.nativeplayer.listeners.ResultListener;

import org.json.JSONObject;

class MediaResponseCallback implements ResultListener {
    final VideoPlayerView videoPlayer;

    MediaResponseCallback(VideoPlayerView videoPlayerView) {
        videoPlayer = videoPlayerView;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        if (apiResult.isError()) {
            if (apiResult.getStatusCode() == 401) {
                ((NPMainActivity) this.videoPlayer.context).evidToken = null;
                this.videoPlayer.getEvidData();
            }
            return;
        }
        try {
            JSONObject result = new JSONObject(apiResult.getMessage());
            this.videoPlayer.videoUri = result.getString("VideoUri");
            String adaptiveStreamUrl = result.getString("AdaptiveStreamUrl");
            if (!(adaptiveStreamUrl.isEmpty() || adaptiveStreamUrl == "" || adaptiveStreamUrl == null || adaptiveStreamUrl.equals("null"))) {
                // The adaptive stream URL replaces VideoUri only on API level 21 or later; older
                // devices keep VideoUri.
                if (Build.VERSION.SDK_INT >= 21) {
                    videoPlayer.videoUri = adaptiveStreamUrl;
                }
            }
            String frameUri = result.getString("FrameUri");
            // The frame page is shown only when FrameUri is non-empty and no usable video URI
            // remains, e.g. VideoUri was the text "null" and no adaptive URL replaced it.
            if (!frameUri.isEmpty() && !frameUri.equals("") && (videoPlayer.videoUri == null || videoPlayer.videoUri.equals("null"))) {
                this.videoPlayer.showErrorPage(frameUri);
            } else {
                this.videoPlayer.setupPlayer();
                if (this.videoPlayer.delegate != null) {
                    this.videoPlayer.delegate.onReadyToPlay(videoPlayer.sourceType);
                }
            }
        } catch (Exception e) {
            System.out.print(e);
            // A reply that cannot be read shows the same dialog as a playback error.
            ErrorDialogFragment dialog = this.videoPlayer.activity.showErrorDialog();
            dialog.setOnClickListener(new ErrorDialogRetryListener(this.videoPlayer, dialog));
        }
    }
}
