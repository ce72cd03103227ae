/*
 * Displays a course page whose content is an image, with optional audio played through
 * NPMediaView. onCreateView starts an AQuery download of the image with the activity token
 * appended. When the download finishes, the callback hides the loading view and restarts the
 * completion timer if this page is still current. If the page is current when its view is built,
 * startPage also runs: it restarts the timer and, when there is an audio URL, replaces any
 * existing player with a new one that starts at once. stopPage cancels the timer and tears down
 * the player.
 */
package mobile.enocta.com.nativeplayer.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import mobile.enocta.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.enocta.com.nativeplayer.DataModels.NPTouchImageView;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPMediaView;

public class NPImageFragment extends MasterFragment {

    public boolean didLoadImage = false;
    private NPTouchImageView imageView;
    public RelativeLayout npImageLayout;
    /**
     * This field hides MasterFragment's npMediaView, so code in this class uses its own copy.
     */
    public NPMediaView npMediaView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        npActivity = (NPMainActivity) getActivity();
        Log.wtf("NPImageFragment", "onCreate: loaded");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_npimage, container, false);

        // newInstance sets contentItem directly rather than through the bundle, so after the
        // system recreates the fragment it is null and only the empty layout is shown.
        if(contentItem == null)
            return rootView;

        // Using an empty URL here keeps the concatenation below from producing the text
        // "null?mobileToken=...".
        if(contentItem.imageUrl == null)
            contentItem.imageUrl = "";

        getPageLoading();

        npImageLayout = rootView.findViewById(R.id.npImageLayout);
        imageView = rootView.findViewById(R.id.imageView);
        AQuery aq = new AQuery(imageView);
        // The activity token goes into the query string; for example, an imageUrl of a/b.png
        // becomes a/b.png?mobileToken= followed by the token.
        aq.id(imageView).image(contentItem.imageUrl + "?mobileToken=" + npActivity.token, false, true, 0, 0, new BitmapAjaxCallback()
        {
            @Override
            public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status)
            {
                iv.setImageBitmap(bm);
                npPageLoading.setVisibility(View.GONE);
                didLoadImage = true;
                // The status timer starts on load only if this page is still the current one. The
                // timer startPage began is cancelled first, so only one runs.
                removeStatusTimer();
                if(contentItem.pageID.equals(npActivity.currentPageId))
                    prepareStatusTimer();
            }
        });

        // Pages built ahead of time for other positions skip startPage, so no timer or audio
        // starts for them.
        if(contentItem.pageID.equals(npActivity.currentPageId)) {
            startPage();
        }

        return rootView;
    }

    public static NPImageFragment newInstance(NPTableOfContentsItem en) {
        NPImageFragment fragment = new NPImageFragment();
        fragment.contentItem = en;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void startPage() {
        // The old timer is cancelled first so a second start cannot leave two timers that each
        // mark the page completed.
        removeStatusTimer();
        if(contentItem.pageID.equals(npActivity.currentPageId))
            prepareStatusTimer();

        // Audio is set up only when the URL is non-null and non-empty.
        if(contentItem.sourceAudioUrl != null && contentItem.sourceAudioUrl.length() > 0) {
            // Any player from an earlier start is stopped and detached before a new one is added.
            removeStopPlayer();
            npMediaView = new NPMediaView(rootView.getContext(), contentItem.sourceAudioUrl, contentItem.imageUrl, 3, contentItem.pageID, contentItem.videoSeek);
            npMediaView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            npImageLayout.addView(npMediaView);
            // Playback starts right away, at the position given by contentItem.videoSeek.
            npMediaView.npVideoView.start();
        }
    }

    @Override
    public void stopPage() {
        removeStatusTimer();
        removeStopPlayer();
    }

    public void removeStopPlayer()
    {
        // Any exception during stop or removal is ignored, so stopPage always finishes.
        try
        {
            if(npMediaView !=null) {
                npMediaView.stopPlayer();
                // Detaching the view from its parent lets a later startPage add a new player
                // without stacking players.
                ViewGroup vg = (ViewGroup) npMediaView.getParent();
                if(vg != null)
                    vg.removeView(npMediaView);
            }
        } catch (Exception ex){}
    }
}
