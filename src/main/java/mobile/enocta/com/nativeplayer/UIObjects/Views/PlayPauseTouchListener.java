/*
 * Toggles playback when the video surface is touched: a playing video pauses and shows the big
 * play icon and the pause overlay; a stopped one resumes, or, once it has finished, the whole
 * activity is refreshed instead.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.MotionEvent;
import android.view.View;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.NPMainActivity;

class PlayPauseTouchListener implements View.OnTouchListener {
    final VideoPlayerView videoPlayer;

    PlayPauseTouchListener(VideoPlayerView videoPlayerView) {
        videoPlayer = videoPlayerView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN counts, so one tap toggles once instead of on both down and up.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.imageButtonPlay.setImageResource(R.drawable.play_big);
                videoPlayer.pause();
                videoPlayer.setVideoPlayPauseLayout(false);
            } else {
                // finished is set by onCompletion and cleared in onPrepared.
                if (videoPlayer.finished) {
                    ((NPMainActivity) videoPlayer.context).refresh();
                } else {
                    videoPlayer.start();
                    videoPlayer.setVideoPlayPauseLayout(true);
                }
            }
        }
        // Returning false leaves the event unconsumed, so other handlers on the view still receive
        // it.
        return false;
    }
}
