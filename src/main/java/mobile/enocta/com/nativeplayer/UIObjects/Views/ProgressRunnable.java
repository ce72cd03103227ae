/*
 * Runs on the player's handler every 100 ms once started, raising the player's max to the furthest
 * position reached and reporting progress to the delegate.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

class ProgressRunnable implements Runnable {
    final VideoPlayerView videoPlayer;

    ProgressRunnable(VideoPlayerView videoPlayerView) {
        videoPlayer = videoPlayerView;
    }

    @Override
    public void run() {
        if (videoPlayer.npVideoView.getCurrentPosition() > videoPlayer.getMax()) {
            videoPlayer.setMax(videoPlayer.npVideoView.getCurrentPosition());
        }
        // Re-posting itself keeps the loop alive until stopProgressTimer or detaching removes it.
        videoPlayer.mHandler.postDelayed(this, 100);
        if (videoPlayer.delegate != null) {
            videoPlayer.delegate.onProgress(videoPlayer.npVideoView);
        }
    }
}
