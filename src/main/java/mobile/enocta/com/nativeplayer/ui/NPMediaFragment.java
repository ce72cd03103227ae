/*
 * Page fragment that hosts one video player for a content page, built from the page's video
 * target, key and seek position. The player reports its events back to this fragment as its
 * delegate, and most of them are forwarded to the activity's tree view layout, which shows play
 * state and progress. addMediaView builds and attaches the player and may start the completion
 * timer, releaseMedia stops the timer and tears the player down, and togglePlayback drives play,
 * pause or an activity refresh. onCreate and onCreateView must have run before addMediaView, since
 * it needs the activity, rootView and npMediaLayout.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPVideoView;
import mobile.enocta.com.nativeplayer.UIObjects.Views.VideoPlayerView;

public class NPMediaFragment extends PageFragment implements VideoPlayerView.VideoPlayerListener {
    /**
     * The page is stored only in the field, not in the bundle, so a fragment the system recreates
     * has no page; the empty bundle just keeps getArguments non-null.
     */
    public static NPMediaFragment newInstance(ChoiceOption page) {
        NPMediaFragment mediaFragment = new NPMediaFragment();
        mediaFragment.page = page;
        mediaFragment.setArguments(new Bundle());
        return mediaFragment;
    }

    private RelativeLayout npMediaLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        activity = (NPMainActivity) getActivity();
        Log.wtf("NPMediaFragment", "onCreate: loaded");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_npmedia, container, false);
        npMediaLayout = rootView.findViewById(R.id.npMediaLayout);
        return rootView;
    }

    /**
     * Releases the player before detaching it from its parent. The videoView reference is not
     * cleared, and any exception during teardown is logged and swallowed.
     */
    public void removeMediaView() {
        try {
            if (videoView != null) {
                videoView.release();
                ViewGroup vg = (ViewGroup) videoView.getParent();
                if (vg != null) {
                    vg.removeView(videoView);
                }
            }
        } catch (Exception e) {
            Log.e("CRASH", "adfafsfsg");
        }
    }

    /**
     * Targets starting with "http" use the constructor with an extra empty string. Both paths end
     * with this fragment as delegate, and the player fills the layout.
     */
    public void addMediaView() {
        if (page.evidId.startsWith("http")) {

            videoView = new VideoPlayerView(rootView.getContext(), page.evidId, "", 2, page.key, page.videoSeek);
        } else {
            videoView = new VideoPlayerView(rootView.getContext(), page.evidId, 2, page.key, page.videoSeek);
            videoView.setDelegate(this);
        }
        videoView.setDelegate(this);
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Whatever sits at index 0 is removed before the new player is inserted there, so repeated
        // calls swap one player for another instead of stacking them.
        if (npMediaLayout.getChildAt(0) != null) npMediaLayout.removeViewAt(0);
        npMediaLayout.addView(videoView, 0);
        videoView.setVisibility(View.VISIBLE);
        // The completion timer runs only for the current page, unless the content sets its completion.
        if (page.key.equals(activity.currentPageId) && page.setByContent==false) {
            startCompletionTimer();
        }
    }

    public void releaseMedia() {
        cancelCompletionTimer();
        removeMediaView();
    }

    /**
     * Three-way toggle: a playing video pauses, a finished one makes the activity refresh, and
     * anything else starts playback. Nothing happens before addMediaView has created a player.
     */
    public void togglePlayback() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else if (videoView.isFinished()) {
                ((NPMainActivity) getActivity()).refresh();
            } else
                videoView.start();

        }
    }

    /**
     * A setByContent page not yet of status "c" becomes "c", is flagged and reported by label. Because the
     * status changes, later completions do not report it again.
     */
    @Override
    public void onCompleted(int sourceType) {

        if (page.setByContent && !"c".equals(page.pageStatus)) {
            page.pageStatus = "c";
            page.flagged = true;
            activity.setPageVisitedByLabel(page.label, page.flagged);
        }
        if (videoView != null)
            videoView.setVideoPlayPauseLayout(false);

    }

    @Override
    public void onPrepared(int sourceType) {
        // Hands the inner video view to the tree view layout; sourceType is passed through
        // unchanged.
        activity.npTreeViewLayout.onMediaPrepared(sourceType, videoView.npVideoView);
    }
    public void seekVideo(int position) {
        // Needs a player from addMediaView, since videoView is null before that.
        videoView.seekWithinLimit(position);
    }

    @Override
    public void onProgress(NPVideoView videoView) {
        activity.npTreeViewLayout.onPlaybackProgress(videoView);
    }

    @Override
    public void onStarted(int sourceType) {
        activity.npTreeViewLayout.onPlaybackStarted(videoView.npVideoView);
    }

    @Override
    public void onReadyToPlay(int sourceType) {
        // Autoplay happens only while the fragment is attached and its page is the activity's
        // current page, so a page built while another is current stays paused.
        if (isAdded() && this.activity.currentPageId.equals(page.key)) {
            videoView.npVideoView.start();
        }
    }

    @Override
    public void onPaused(int sourceType) {
        activity.npTreeViewLayout.showPlayIcon();
    }
}
