package mobile.enocta.com.nativeplayer.UIObjects.Views;

import mobile.enocta.com.nativeplayer.DataModels.ApiResult;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.listeners.ResultListener;
import mobile.enocta.com.nativeplayer.dialogs.ErrorDialogFragment;

import org.json.JSONObject;

/**
 * Receives the result of the token request. On error it shows the error dialog, whose retry button
 * re-enters this same path.
 */
class TokenResponseCallback implements ResultListener {
    final VideoPlayerView videoPlayer;

    TokenResponseCallback(VideoPlayerView videoPlayerView) {
        videoPlayer = videoPlayerView;
    }

    @Override
    public void onResult(ApiResult apiResponse) {
        if (apiResponse.isError()) {
            apiResponse.getStatusCode();
            ErrorDialogFragment dialog = videoPlayer.activity.showErrorDialog();
            // The listener gets the dialog instance so that retry can dismiss this exact dialog.
            dialog.setOnClickListener(new TokenErrorClickListener(this,dialog));
        } else {
            try {
                // The token is stored on the activity as evidToken. The getEvidData call that
                // follows then takes the media branch instead of asking for another token.
                JSONObject result = new JSONObject(apiResponse.getMessage());
                ((NPMainActivity) videoPlayer.context).evidToken = result.getString("Token");
                this.videoPlayer.getEvidData();
            } catch (Exception e) {
                // A reply without a token shows the same dialog as a failed request.
                ErrorDialogFragment dialog = videoPlayer.activity.showErrorDialog();
                dialog.setOnClickListener(new TokenErrorClickListener(this,dialog));
            }
        }
    }
}
