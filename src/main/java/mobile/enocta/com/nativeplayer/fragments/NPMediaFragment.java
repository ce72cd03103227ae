/*
 * Shows one media page. startPage builds an NPMediaView for the item's evidId, places it at index
 * 0 of the layout and registers this fragment as its delegate. stopPage cancels the status timer,
 * then stops and detaches that view. Delegate callbacks pass playback start, pause, progress and
 * readiness on to the activity's tree view layout, and a finished playback marks the page
 * complete. onCreateView must run before startPage, because rootView and npMediaLayout are
 * assigned there.
 */
package mobile.enocta.com.nativeplayer.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mobile.enocta.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPMediaView;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPVideoView;

public class NPMediaFragment extends MasterFragment implements NPMediaView.NPMediaDelegate {

    private RelativeLayout npMediaLayout;

    /**
     * The item is assigned straight onto the new instance rather than packed into the Bundle,
     * which stays empty.
     */
    public static NPMediaFragment newInstance(NPTableOfContentsItem item) {
        NPMediaFragment npMediaFragment = new NPMediaFragment();
        npMediaFragment.contentItem = item;

        Bundle args = new Bundle();
        npMediaFragment.setArguments(args);
        return npMediaFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
        // Cached for the delegate callbacks; the cast throws ClassCastException unless the host
        // activity is an NPMainActivity.
        npActivity = (NPMainActivity) getActivity();
        Log.wtf("NPMediaFragment", "onCreate: loaded");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_npmedia, container, false);

        //Initialize UI items
        npMediaLayout = rootView.findViewById(R.id.npMediaLayout);
        return rootView;
    }

    @Override
    public void startPage() {

        // Any evidId starting with "http" (so "https" too) uses the overload taking an extra empty
        // string, and anything else uses the shorter constructor; both pass 2, the page id and the
        // item's saved seek position.
        if (contentItem.evidId.startsWith("http")) {
            npMediaView = new NPMediaView(rootView.getContext(), contentItem.evidId, "", 2, contentItem.pageID, contentItem.videoSeek);
        } else {
            npMediaView = new NPMediaView(rootView.getContext(), contentItem.evidId, 2, contentItem.pageID, contentItem.videoSeek);
            npMediaView.setDelegate(this);
        }

        npMediaView.setDelegate(this);
        npMediaView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        //Remove previous media view from the layout.
        if (npMediaLayout.getChildAt(0) != null) {
            // Only index 0 is cleared, the same index the new view is added at, so calling
            // startPage again replaces the earlier view instead of stacking a second one.
            npMediaLayout.removeViewAt(0);
        }
        npMediaLayout.addView(npMediaView, 0);
        npMediaView.setVisibility(View.VISIBLE);

        // The timer starts only for the activity's current page, and never for an item with
        // isInSetByContentPagesList set.
        if (contentItem.pageID.equals(npActivity.currentPageId) && !contentItem.isInSetByContentPagesList) {
            //set/update navigation buttons status
            prepareStatusTimer();
        }

    }

    @Override
    public void stopPage() {
        // removeStopPlayer does nothing when no media view was built, so this is harmless before
        // startPage as far as the player goes.
        removeStatusTimer();
        removeStopPlayer();
    }

    public void removeStopPlayer() {
        // Any exception from stopping or detaching is caught and logged, so stopPage still returns
        // normally.
        try {
            //Stop the player and remove the media view from its parent view.
            if (npMediaView != null) {
                npMediaView.stopPlayer();
                ViewGroup parent = (ViewGroup) npMediaView.getParent();
                if (parent != null)
                    parent.removeView(npMediaView);
            }
        } catch (Exception e) {
            Log.e("CRASH", "adfafsfsg");
        }

    }

    @Override
    public void mediaDidFinishedPlaying(int seekTime) {

        //Atualiza o estado de um PAGINA quando o video acabe de reproduzir-se.
        if (contentItem.isInSetByContentPagesList) {
            // Status "c" is set once; a later finish of the same page finds "c" already and
            // neither re-flags it nor notifies the activity again.
            if (!"c".equals(contentItem.pageStatus)) {
                contentItem.pageStatus = "c";
                contentItem.flagged = true;
                npActivity.setPageVisitedByLabel(contentItem.label, contentItem.flagged);
            }
        }

        if (npMediaView != null){
            npMediaView.setVideoPlayPauseLayout(false);
        }
    }

    @Override
    public void mediaDidStartPlaying(int seekTime) {
        // Passes the inner NPVideoView along with the seek time; this throws if npMediaView was
        // never built.
        npActivity.npTreeViewLayout.onMediaPrepared(seekTime, npMediaView.npVideoView);
    }

    @Override
    public void mediaDidPause(int seekTime) {
        npActivity.npTreeViewLayout.showPlayIcon();
    }

    @Override
    public void mediaDidStart(int seekTime) {
        npActivity.npTreeViewLayout.onPlaybackStarted(npMediaView.npVideoView);
    }

    @Override
    public void didLoadEvidData(int seekTime) {

        // Autoplay happens only while the fragment is attached and its page is the activity's
        // current page, so a page whose data loads off-screen stays paused.
        if (isAdded())
            if (npActivity.currentPageId.equals(contentItem.pageID)) {
                npMediaView.npVideoView.start();
            }
    }

    @Override
    public void updateTimeTask(NPVideoView npVideoView) {
        npActivity.npTreeViewLayout.onPlaybackProgress(npVideoView);
    }

    //Click event for Play/Pause button in MediaFragment.
    public void playPauseVideo() {
        if (npMediaView != null) {
            if (npMediaView.isPlaying()) {
                npMediaView.pause();
            } else {
                // A finished video is not restarted here; the activity's refresh is called
                // instead.
                if(npMediaView.isFinished()){
                    ((NPMainActivity)getActivity()).refresh();
                } else {
                    npMediaView.start();
                }
            }
        }
    }

    public void seekToFromUser(int seekTime) {
        // Requires startPage to have run first, since npMediaView is used without a null check.
        npMediaView.seekToFromUser(seekTime);
    }

}
