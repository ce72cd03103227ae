/*
 * Shows one course page as an image fetched with AQuery, with an optional audio track played
 * through a VideoPlayerView laid over the image. The page comes in through newInstance.
 * onCreateView starts the image download and, if this page is the activity's current one, calls
 * addMediaView. The page counts as completed when PageCompletionTimer finishes. That timer is
 * started from addMediaView and again from ImagePageLoadListener once the image arrives, in both
 * cases only for the current page. releaseMedia cancels the timer and removes the player.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;
import mobile.enocta.com.nativeplayer.DataModels.NPTouchImageView;
import mobile.enocta.com.nativeplayer.UIObjects.Views.VideoPlayerView;

public class ImagePageFragment extends PageFragment {

    public RelativeLayout npImageLayout;
    public VideoPlayerView videoView;

    private NPTouchImageView imageView;

    public boolean imageLoaded = false;

    public static ImagePageFragment newInstance(ChoiceOption page) {
        ImagePageFragment fragment = new ImagePageFragment();
        // The page is kept in a field, not in the empty arguments bundle, so a fragment the system
        // recreates has page null; onCreateView returns the bare layout in that case.
        fragment.page = page;

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }


    public void removeMediaView() {
        try {
            if(videoView!=null)
            {
                videoView.release();
                ViewGroup parent = (ViewGroup) videoView.getParent();
                if(parent!= null)
                    parent.removeView(videoView);
            }
        }catch (Exception e){};
    }

    public void addMediaView(){

        if (page.key.equals(activity.currentPageId)) {
            startCompletionTimer();
        }

        if (page.audioUrl!=null && page.audioUrl.length()>0)
        {
            // The previous player is released and detached first, so repeated calls keep a single
            // player in the layout.
            removeMediaView();
            videoView = new VideoPlayerView(rootView.getContext(),page.audioUrl,page.imageUrl, 3,page.key,page.videoSeek);
            videoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            npImageLayout.addView(videoView);
            videoView.npVideoView.start();
        }
    }

    public void releaseMedia(){

        cancelCompletionTimer();
        removeMediaView();


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (NPMainActivity) getActivity();


        Log.wtf("NPImageFragment", "onCreate: loaded");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_npimage, container, false);


        if(page == null)
            return rootView;
        
        if (page.imageUrl == null) {
            // Replacing null stops the URL below from starting with the text null, which Java
            // string concatenation would produce.
            page.imageUrl=""; 
        }
       

        initLoadingView();

        npImageLayout = rootView.findViewById(R.id.npImageLayout);
        imageView = rootView.findViewById(R.id.imageView);

        AQuery imageLoader = new AQuery(imageView);
        imageLoader.id(imageView);
        imageLoader.image(page.imageUrl+"?mobileToken="+activity.token, false, true, 0, 0, new ImagePageLoadListener(this));

        
        if (page.key.equals(activity.currentPageId)) {
            addMediaView();
        }

        return rootView;
    }

}
