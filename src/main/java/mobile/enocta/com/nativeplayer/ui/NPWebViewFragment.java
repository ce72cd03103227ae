/*
 * Shows one course page in a WebView and drives it from native code. The page is loaded by URL or
 * fetched as text, scripts are pushed in through loadUrl with a javascript: prefix, and a JS
 * bridge calls back into the public methods here. Audio and video play in a VideoPlayerView added
 * next to or over the WebView. Its delegate callbacks reach the page as named listeners kept in
 * the activity's shared apiFunctions list. Most actions first check that this page's key equals
 * the activity's currentPageId, so only the page on screen plays media or starts timers. stopPage
 * undoes the work of loadPage and onAnimationLoaded by cancelling timers, releasing media and
 * dropping the page's listeners.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;
import mobile.enocta.com.nativeplayer.DataModels.EntryDetails;
import mobile.enocta.com.nativeplayer.DataModels.Interaction;
import mobile.enocta.com.nativeplayer.DataModels.ScriptItem;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPErrorView;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPTextView;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPVideoView;
import mobile.enocta.com.nativeplayer.UIObjects.Views.VideoPlayerView;
import mobile.enocta.com.nativeplayer.utils.StringUtils;
import mobile.enocta.com.nativeplayer.net.DownloadTask;
import mobile.enocta.com.nativeplayer.dialogs.ErrorDialogFragment;

public class NPWebViewFragment extends PageFragment implements VideoPlayerView.VideoPlayerListener, DownloadTask.DownloadDelegate {

    /**
     * Load-timeout timer started by loadPage; onAnimationLoaded and stopPage cancel it.
     */
    CountDownTimer edgeTimer;
    private WebChromeClient webChromeClient;
    private VideoView npVideoView;
    /**
     * Page-change callback name from the page; stopPage runs the change handler once while it is
     * set and is not the text "undefined", then clears it.
     */
    public String pendingCallback = null;
    /**
     * True only when the activity's interactionType is "1"; pushPageState then sends the session's
     * suspend data.
     */
    private boolean suspendEnabled;
    /**
     * True only when interactionType is "3"; pushPageState then pushes this page's recorded
     * interaction.
     */
    private boolean interactionEnabled;
    boolean edgeLoaded;
    public WebView npWebView;
    private CountDownTimer pageCompleteTimer, mediaProgressTimer;
    /**
     * Set true only by playBackgroundAudio and false by playAudioById; when true, onPrepared
     * starts a progress timer for the audio.
     */
    private boolean syncAudio;
    /**
     * Video name queued by loadVideo while the page's own audio plays; onCompleted loads it when
     * that audio ends.
     */
    public String pendingVideoUrl;
    private NPTextView tvScore;
    public Animation fadeInAnimation, fadeOutAnimation;
    /**
     * Static, so the last value set by any page fragment is shared by all of them.
     */
    public static String stringData;
    boolean ready = false;
    NPErrorView pageContainer;
    /**
     * 0 means nothing is loaded in the current view and 1 means loading has started. loadPage
     * treats 1 and 2 as already loaded and only restarts the page script; it also replays the
     * audio at 2.
     */
    int loadState = 0;

    private void startPageCompleteTimer() {
        // The handle is kept so that stopPage can cancel this timer if the page is left first.
        pageCompleteTimer = new PageCompleteTimer(this, 3000, 1000).start();
    }

    /**
     * Swaps the page's error view for the activity's error dialog; the dialog's click handler gets
     * both this fragment and the dialog.
     */
    final void showLoadError() {
        removeContainerView();
        ErrorDialogFragment dialog = activity.showErrorDialog();
        dialog.setOnClickListener(new DialogClickListener(this, dialog));
    }


    /**
     * The page goes straight into the field, and the argument bundle stays empty.
     */
    public static NPWebViewFragment newInstance(ChoiceOption page) {
        NPWebViewFragment fragment = new NPWebViewFragment();
        fragment.page = page;
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * method to initialize web settings
     */
    private void configureWebView() {
        initWebChromeClient();
        // The chrome client is created once and reused when the view is rebuilt.
        npWebView.setWebChromeClient(webChromeClient);
        npWebView.setHorizontalScrollBarEnabled(false);
        npWebView.setVerticalScrollBarEnabled(false);
        WebSettings settings = npWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        // Initial scale and layout come from the course config only when both the activity and its
        // config exist; otherwise the WebView keeps its defaults.
        if (activity != null) {
            if (activity.courseConfig != null) {
                npWebView.setInitialScale(activity.courseConfig.pageSpan);
                npWebView.setLayoutParams(activity.courseConfig.logoLayoutParams);
            }
        }
        // Remote debugging of the page is on only in debuggable builds, and only from KitKat on,
        // where the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Listeners are bound before loadPage so that the first load already reports to
        // PageWebViewClient and the touch listener.
        bindWebViewListeners();

        /**
         * check if page is in current active,
         * position for default initialization
         */
        if (page!=null && page.key.equals(activity.currentPageId)) {
            loadPage();
        }
    }

    /**
     * Does nothing when there is no error view or it has no parent.
     */
    private void removeContainerView() {
        if (pageContainer!=null) {
            ViewGroup group = (ViewGroup) pageContainer.getParent();
            if (group!=null) {
                group.removeView(pageContainer);
            }
        }
    }

    /**
     * Tears down the current player: stops the progress timer, releases the player, takes it out
     * of its parent and clears the field. Exceptions are swallowed. With no player, only the timer
     * is touched.
     */
    public void releaseMedia() {
        if (mediaProgressTimer!=null) {
            mediaProgressTimer.cancel();
            mediaProgressTimer = null;
        }
        try {
            if (videoView!=null) {
                videoView.release();
                ViewGroup g = (ViewGroup) videoView.getParent();
                if (g!=null) {
                    g.removeView(videoView);
                }
                videoView = null;
            }
        } catch (Exception ignore) {}

    }

    public void loadPage() {
        removeContainerView();
        if (page.key.equals(activity.currentPageId)) {
            // First load for this view: install the bridge, then load by URL. Page type 3 instead
            // downloads its HTML as text (see onSuccess). Either way loadState becomes 1 and the
            // timeout starts.
            if (loadState!=2 && loadState!=1) {
                if (page.pageType!=3) {
                    // The bridge is added before the load so that the page's scripts can reach it
                    // from the start.
                    npWebView.addJavascriptInterface(new WebJsBridge(getActivity(), this, 123), "AndroidEnocta");
                    npWebView.loadUrl(page.webUrl);
                } else {
                  fetchPageSource();
                }
                loadState = 1;
                startEdgeTimer();
            } else {
                // Page already loaded (state 1 or 2): only the page script restarts; the audio
                // replays only at state 2.
                startEdgeJs();
                if (loadState==2)
                playAudioById(page.label);
            }
        }
    }

    public void stopPage() {
        cancelCompletionTimer();
        // A callback given as the text "undefined" counts as none.
        if (pendingCallback != null && !pendingCallback.equalsIgnoreCase("undefined")) {
            runScript("callPageChangeHandler();");
            pendingCallback = null;
        }
        if (edgeTimer!=null) {
            edgeLoaded = true;
            edgeTimer.cancel();
            edgeTimer = null;
        }
        if (pageCompleteTimer!=null) {
            pageCompleteTimer.cancel();
            pageCompleteTimer = null;
        }
        if (mediaProgressTimer!=null) {
            mediaProgressTimer.cancel();
            mediaProgressTimer = null;
        } stopEdgeJs();
        if (videoView!=null) {
            releaseMedia();
        }

        // These listeners live in the activity's shared list, so they are dropped here to keep
        // this page's callbacks from firing after it is left. Each call removes one entry of that
        // name.
        removeListener("audioEnd");
        removeListener("audioLoad");
        removeListener("videoLoad");
        removeListener("videoEnd");
        removeListener("pageComplete");
        removeListener("pageRemove");
        removeListener("pageLoad");
        removeListener("mediaResume");
        removeListener("mediaPause");
        removeListener("videoBuffer");
        removeListener("getCurrentTime");
        removeListener("allNavigationActions");
        removeListener("prev");
        removeListener("next");
    }

    /**
     * A playing player pauses, a finished one makes the activity refresh, and any other state
     * starts playback. Nothing happens without a player.
     */
    public void togglePlayback() {
        if (videoView!=null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else if (videoView.isFinished()) {
                ((NPMainActivity)getActivity()).refresh();
            } else {
                videoView.start();
            }
        }
    }

    /**
     * Runs when the page animation reports it has loaded. It hides the spinner, plays the page
     * audio, fires pageLoad and starts the animation.
     */
    public void onAnimationLoaded() {
        Log.e("NP", "animationLoaded");
        removeContainerView();
        npPageLoading.setVisibility(View.GONE);
        playAudioById(page.label);
        fireListener("pageLoad", null);
        runEdgeJs();
        // Setting edgeLoaded and cancelling the timeout keeps the load error from appearing after
        // a good load.
        edgeLoaded = true;
        if (edgeTimer!=null) {
            edgeTimer.cancel();
        }
        // The completion timer runs only for the page on screen, while the page-complete timer
        // starts in either case.
        if (page.key.equals(activity.currentPageId)) {
            startCompletionTimer();
        }
        startPageCompleteTimer();
    }

    /**
     * Marks the page complete both locally and in the activity, then pushes the new status to the
     * page script.
     */
    public void completePage() {
        page.flagged = true;
        page.pageStatus = "c";
        ((NPMainActivity)getActivity()).setPageVisitedByLabel(page.label,true);
        runScript("setPageStatus('"+getPageStatus()+"')");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (NPMainActivity) getActivity();
        // With no activity or no interactionType, both flags stay false.
        if (activity!=null && activity.interactionType!=null) {
            suspendEnabled = activity.interactionType.equals("1");
            interactionEnabled = activity.interactionType.equals("3");
        }
        getArguments();
        Log.wtf("NPWebViewFragment", "onCreate: loaded");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_npweb_view, container, false);
        initLoadingView();

        npWebView = rootView.findViewById(R.id.npWebView);
        tvScore = rootView.findViewById(R.id.tvScore);
        tvScore.setAlpha(0.0f);
        // A new view has loaded nothing yet, so the current page loads into it.
        loadState = 0;
        configureWebView();
        return rootView;
    }

    /**
     * Reads Player/API.js from assets into one string, using the platform default charset. Lines
     * are appended with no separator, so the file's line breaks are dropped. On any error the text
     * read so far is returned; this is empty if the file could not be opened.
     */
    public String readApiScript() {
        AssetManager assets = getActivity().getAssets();
        String apiString = "";
        try {
            InputStream is = assets.open("Player/API.js");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine())!=null) {
                apiString = apiString+line;
            }
            is.close();
        } catch (Exception e) {
            Log.e("API STRING", e.getMessage());
        }
        return apiString;
    }

    @Override
    public void onCompleted(int sourceType) {
        String event = "audioEnd";
        // source type 3 is audio, anything else is video
        if (sourceType==3) {
            // The page's own audio is looked up by label and compared by exact string with the URI
            // of the finished player.
            String sourceUrl = ((NPMainActivity)getActivity()).courseConfig.getAudioUrl(page.label);

            // When the page's narration ends, a queued video now plays. releaseMedia runs first,
            // so videoView is null and loadVideo does not queue the video again.
            if (videoView.videoUri.equals(sourceUrl)) {
                releaseMedia();
                if (pendingVideoUrl!=null) {
                    loadVideo(pendingVideoUrl);
                    pendingVideoUrl = null;
                }
            } else {
                releaseMedia();
            }
            // Every finished audio tells the page script, whether or not it was the narration.
            callPodcastComplete();
        } else {
            callVideoComplete();
            event = "videoEnd";
        }
        fireListener(event, null);
        // After a video finishes, this resets that video's controls. After audio it only reaches a
        // queued video that was just loaded, because releaseMedia cleared the field.
        if (videoView!=null) {
            videoView.setVideoPlayPauseLayout(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Used for page type 3: the page is downloaded as text with tag 1, and the result arrives in
     * onSuccess.
     */
    public void fetchPageSource() {
        new DownloadTask(page.webUrl, 1, DownloadTask.TYPE_TEXT, this).execute();
    }

    public void nextPage() {
        activity.npFragmentPager.setCurrentItem(activity.npFragmentPager.getCurrentItem()+1);
    }

    public void prevPage() {
        // Stays on the first page instead of moving to index -1.
        int prevIndex = activity.npFragmentPager.getCurrentItem()-1;
        if (prevIndex>=0) {
            activity.npFragmentPager.setCurrentItem(prevIndex);
        }
    }

    /**
     * Takes the player out of the layout and shows the WebView again; the player is kept, not
     * released. Exceptions, such as a player with no parent, are ignored.
     */
    public void detachVideoView() {
        if (videoView!=null ) {
            try {
                ViewGroup g = (ViewGroup) videoView.getParent();
                g.removeView(videoView);
                npWebView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    }

    public void resumeVideo() {
        if (videoView!=null) {
            videoView.npVideoView.start();
        }
    }

    public void runEdgeJs() {
        // The page label is placed inside single quotes in the script.
        runScript("javascript:runEdge('"+page.label+"')");
    }

    public void callPodcastComplete() {
        runScript("javascript:callPodcastCompleteHandler()");
    }

    public void callVideoComplete() {
        runScript("javascript:callVideoCompleteHandler()");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A failed download does nothing here; the timeout started by loadPage keeps running.
     */
    @Override
    public void onError(String error, int tag) {

    }

    @Override
    public void onPrepared(int sourceType) {
        // A player that becomes ready after the user moved to another page is released instead of
        // played.
        if (!page.key.equals(activity.currentPageId)) {
            releaseMedia();
        } else {
            String event = "audioLoad";
            if (sourceType!=3) {
                // For video, the buffering state set to "true" in loadVideo is cleared before
                // videoLoad fires.
                fireListener("videoBuffer", "false");
                event = "videoLoad";
            }
            fireListener(event, null);
            activity.npTreeViewLayout.setLayoutMediaSourceType(sourceType);
            if (sourceType==3) {
                // Background audio gets a timer over the time left. For example, a duration of
                // 60000 ms at position 15000 ms gives 45000 ms. The timer is built with a 100
                // interval and the full duration.
                if (syncAudio) {
                    long diff = videoView.npVideoView.getDuration();
                    diff = diff-videoView.npVideoView.getCurrentPosition();
                    mediaProgressTimer = new SyncCountDownTimer(this, diff, 100,
                            videoView.npVideoView.getDuration()).start();
                }
            }
            // The tree layout learns the media type and gets the underlying player view for every
            // prepared source on the current page.
            activity.npTreeViewLayout.onMediaPrepared(sourceType, videoView.npVideoView);
        }
    }

    public void setStringData(String data) {
        stringData = data;
        // The data is also stored in the AICC session when one exists.
        if (activity.getAiccSession()!=null) {
            activity.getAiccSession().setSuspendData(data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible();
    }

    public void hidePageNumbers(boolean hide) {
        activity.npTreeViewLayout.setPageNumberHidden(hide);
    }

    /**
     * Pushes the page's state into its script, one call each. The title and suspend data go
     * through JSONObject.quote, which gives a double-quoted literal with escapes; the other values
     * are put inside single quotes as they are.
     */
    public void pushPageState() {
        runScript("setPageStatus('"+getPageStatus()+"')");
        runScript("setEdgeCompID('"+page.label+"')");
        runScript("setCurrentPageID('"+page.key+"')");
        runScript("setPageTitle("+JSONObject.quote(page.title)+")");
        runScript("setParentID('"+page.parentId+"')");
        // The project path gets a trailing slash.
        runScript("setProjectPath('"+activity.projectPath+"/"+"')");
        runScript("setScore('"+activity.getScore()+"')");
        runScript("setProgressMeasure('"+activity.getCompletionPercent()+"')");
        if (suspendEnabled) {
            String s = activity.getAiccSession().getSuspendData();
            runScript("setSuspendData("+JSONObject.quote(s)+")");
        }
        if (interactionEnabled) {
            pushInteractionValues();
        }
    }

    /**
     * Plays the audio mapped to the given id, only on the current page, with syncAudio off so that
     * no progress timer starts. When no audio is mapped, any current media keeps playing.
     */
    public void playAudioById(String id) {
        if (!page.key.equals(activity.currentPageId)) return;
        if (getActivity() instanceof NPMainActivity) {
            NPMainActivity activity = (NPMainActivity) getActivity();
            if (activity!=null && activity.courseConfig!=null) {
                String sourceUrl = ((NPMainActivity)getActivity()).courseConfig.getAudioUrl(id);
                if (sourceUrl!=null) {
                    syncAudio = false;
                    playAudio(sourceUrl);
                }
            }
        }
    }

    /**
     * Runs only with scaled scoring on and a stored interaction for this page label; the score is
     * sent again afterwards.
     */
    public void pushInteractionValues() {
        if (activity.scormSession.scaledScoreEnabled) {
            Interaction r = activity.scormSession.findInteraction(page.label);
            if (r!=null) {
                runScript("setInteractionValues(" + JSONObject.quote(r.interactionDescription) + "," + JSONObject.quote(r.interactionResult) + "," + JSONObject.quote(r.interactionTimestamp) + "," + JSONObject.quote(r.interactionLatency) + "," + JSONObject.quote(r.interactionLearnerResponse) + ")");
                runScript("setScore('" + activity.getScore() + "')");
            }
        }
    }

    /**
     * Every script goes through loadUrl with a javascript: prefix, so it runs in the loaded page
     * and returns nothing to native code.
     */
    public void runScript(String script) {
        npWebView.loadUrl("javascript:"+script);
    }

    public void bindWebViewListeners() {
        npWebView.setWebViewClient(new PageWebViewClient(this));
        npWebView.setOnTouchListener(new MoveTouchListener(this));
    }

    public void loadVideo(String name) {
        Log.e("LOAD VIDEO", name);
        // Only the current page loads videos.
        if (!page.key.equals(activity.currentPageId)) return;
        EntryDetails details = ((NPMainActivity)getActivity()).courseConfig.findVideo(name);
        // while the page audio is still playing, the video is queued until it ends
        if (videoView!=null
                && videoView.sourceType == 3
                && details!=null
                && videoView.videoUri
                .equalsIgnoreCase(((NPMainActivity)getActivity()).courseConfig.getAudioUrl(page.label))) {
            // The name is kept rather than the entry; onCompleted passes it back through this
            // method.
            pendingVideoUrl = name;
            return;
        }
        // Unknown names do nothing. A known video replaces any current player and is placed in the
        // fragment container with the course layout. It hides the WebView until detachVideoView
        // shows it again.
        if (details!=null) {
            fireListener("videoBuffer", "true");
            releaseMedia();
            // Source type 2 marks video, which onStarted and onPaused check before firing
            // mediaResume and mediaPause.
            videoView = new VideoPlayerView(getActivity(), details.evidenceId
                    , 2, page.key, page.videoSeek);
            videoView.setLayoutParams(((NPMainActivity)getActivity()).courseConfig.logoLayoutParams);
            RelativeLayout main = rootView.findViewById(R.id.npFragmentContainer);
            main.addView(videoView);
            videoView.delegate = this;
            npWebView.setVisibility(View.GONE);
        }
    }

    private void startEdgeTimer() {
        edgeLoaded = false;
        // A timer left from an earlier load of this fragment would show the error once more.
        if (edgeTimer!=null) {
            edgeTimer.cancel();
        }
        // A new timeout is started on every first load of a view.
        edgeTimer = new PageTimeoutTimer(this, 12000, 4000).start();
    }

    public void startEdgeJs() {
        // The page label is placed inside single quotes in the script.
        runScript("javascript:startEdge('"+page.label+"')");
    }

    public void playAudio(String url) {
        // Ignored when the fragment is detached or its page is not the current one.
        if (!isAdded() || !activity.currentPageId.equals(page.key)) {
            return;
        }
        releaseMedia();
        // The audio player (type 3) fills the audio container, which is separate from the video
        // container, and starts at once.
        videoView = new VideoPlayerView(getActivity(), url, null, 3, page.key, page.videoSeek);
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout main = rootView.findViewById(R.id.npAudioContainer);
        main.addView(videoView);
        videoView.delegate = this;
        videoView.npVideoView.start();
    }

    public void stopEdgeJs() {
        runScript("javascript:stopEdge('"+page.label+"')");
    }

    public void playBackgroundAudio(String componentId) {
        // Looks up audio by component id and plays it with syncAudio on, so onPrepared adds a
        // progress timer. The current-page check happens in playAudio.
        String sourceUrl = ((NPMainActivity)getActivity()).courseConfig.getAudioUrl(componentId);
        if (sourceUrl!=null) {
            syncAudio = true;
            playAudio(sourceUrl);
        }
    }

    public void pauseVideo() {
        if (videoView!=null)
            videoView.npVideoView.pause();
    }

    @Override
    public void onSuccess(Object result, int tag) {
        // The downloaded HTML is loaded with the page URL as its base, so relative paths resolve
        // against it.
        npWebView.loadDataWithBaseURL(page.webUrl, (String) result, "text/html", "UTF-8", null);
    }

    /**
     * Works only with scaled scoring. Text fields arrive URL-encoded and are decoded as UTF-8; the
     * correct answer becomes the description and the selected answer becomes the result. The
     * interaction is sent only when addInteraction accepts it.
     */
    public void recordInteraction(String interactionId, String correctAnswer, String selectedAnswer, String learnerResponse, String responsePattern) throws UnsupportedEncodingException {
        if (activity.scormSession.scaledScoreEnabled) {
            Interaction interaction = new Interaction();
            // No point: addInteraction adds attempts to the score and cannot read a null.
            interaction.interactionScore = "0";
            interaction.intearactionID = interactionId;
            interaction.interactionDescription = URLDecoder.decode(correctAnswer, "UTF-8");
            interaction.interactionType = "other";
            interaction.interactionLearnerResponse = URLDecoder.decode(learnerResponse, "UTF-8");
            interaction.interactionCorrectResponsesPattern = URLDecoder.decode(responsePattern, "UTF-8");
            interaction.interactionWeighting = "1";
            interaction.interactionTimestamp = StringUtils.getCurrentDate();
            interaction.interactionLatency = "0";
            interaction.interactionResult = URLDecoder.decode(selectedAnswer, "UTF-8");
            if (activity.scormSession.addInteraction(interaction)) {
                activity.sendInteraction(interaction.intearactionID);
            }
        }
    }

    /**
     * Same as recordInteraction, but it stores the given score and shows the score popup first.
     */
    public void recordInteractionWithId(String score, String interactionId, String correctAnswer, String selectedAnswer, String learnerResponse, String responsePattern) throws UnsupportedEncodingException {
        if (activity.scormSession.scaledScoreEnabled) {
            showScorePopup(score);
            Interaction interaction = new Interaction();
            interaction.interactionScore = score;
            interaction.intearactionID = interactionId;
            interaction.interactionDescription = URLDecoder.decode(correctAnswer, "UTF-8");
            interaction.interactionType = "other";
            interaction.interactionLearnerResponse = URLDecoder.decode(learnerResponse, "UTF-8");
            interaction.interactionCorrectResponsesPattern = URLDecoder.decode(responsePattern, "UTF-8");
            interaction.interactionWeighting = "1";
            interaction.interactionTimestamp = StringUtils.getCurrentDate();
            interaction.interactionLatency = "0";
            interaction.interactionResult = URLDecoder.decode(selectedAnswer, "UTF-8");
            if (activity.scormSession.addInteraction(interaction)) {
                activity.sendInteraction(interaction.intearactionID);
            }
        }
    }

    @Override
    public void onProgress(NPVideoView s) {
        activity.npTreeViewLayout.onPlaybackProgress(s);
    }

    /**
     * Names are compared ignoring case, and only the first match is removed.
     */
    public void removeListener(String event) {
        int size = activity.apiFunctions.size();
        for (int i = 0; i <size; i++) {
            ScriptItem r = activity.apiFunctions.get(i);
            if (r.name.equalsIgnoreCase(event)) {
                activity.apiFunctions.remove(i);
                // The break is needed: removing an entry shifts the later ones and shortens the
                // list, so going on with the cached size would read past its end.
                break;
            }
        }

    }

    public void apiCalled(String name) {
        Log.e("API CALLED", name);
    }

    /**
     * Same as recordInteractionWithId, but the interaction id is this page's label.
     */
    public void recordPageInteraction(String score, String correctAnswer, String selectedAnswer, String learnerResponse, String responsePattern) throws UnsupportedEncodingException {
        if (activity.scormSession.scaledScoreEnabled) {
            showScorePopup(score);
            Interaction interaction = new Interaction();
            interaction.interactionScore = score;
            interaction.intearactionID = page.label;
            interaction.interactionDescription = URLDecoder.decode(correctAnswer, "UTF-8");
            interaction.interactionType = "other";
            interaction.interactionLearnerResponse = URLDecoder.decode(learnerResponse, "UTF-8");
            interaction.interactionCorrectResponsesPattern = URLDecoder.decode(responsePattern, "UTF-8");
            interaction.interactionWeighting = "1";
            interaction.interactionTimestamp = StringUtils.getCurrentDate();
            interaction.interactionLatency = "0";
            interaction.interactionResult = URLDecoder.decode( selectedAnswer, "UTF-8");
            if (activity.scormSession.addInteraction(interaction)) {
                activity.sendInteraction(interaction.intearactionID);
            }
        }
    }

    public void setPendingCallback(String pendingCallback) {
        this.pendingCallback = pendingCallback;
    }

    /**
     * Updates the first entry whose name matches, ignoring case, or appends a new one. This keeps
     * one entry per name through this path.
     */
    public void setListener(String eventName, String callBackName, boolean shouldRun) {
        int size = activity.apiFunctions.size();
        boolean found = false;
        for (int i = 0; i<size; i++) {
            ScriptItem r = activity.apiFunctions.get(i);
            if (r.name.equalsIgnoreCase(eventName)) {
                found = true;
                r.defaultFunction = callBackName;
                r.enabled = shouldRun;
                break;
            }
        }
        if (!found) {
            ScriptItem script = new ScriptItem();
            script.name = eventName;
            script.defaultFunction = callBackName;
            script.enabled = shouldRun;
            activity.apiFunctions.add(script);
        }
    }

    public void setPageStatus(String type) {
        page.flagged = type.equals("c");
        page.pageStatus = type;
    }

    /**
     * Maps a control name to an activity setting. togglePlay and soundCursor are also applied to
     * the current player so that they take effect at once. Unknown names are ignored.
     */
    public void setControlFlag(String type, boolean value) {
        if (type.equalsIgnoreCase("togglePlay")) {
            activity.enableTogglePlay = value;
            if (videoView!=null) {
                videoView.setEnableTogglePlay(value);
            }
        } else if (type.equalsIgnoreCase("soundCursor")) {
            activity.enableSoundCursor = value;
            if (videoView!=null) {
                videoView.setEnableSoundCursor(value);
            }
        } else if (type.equalsIgnoreCase("nextPage")) {
            // nextPage locks with code 1 and prevPage with code 2.
            activity.setPageLocked(1, value);
        } else if (type.equalsIgnoreCase("prevPage")) {
            activity.setPageLocked(2, value);
        } else if (type.equalsIgnoreCase("tree")){
            activity.setTreeVisible(value);
        } else if (type.equalsIgnoreCase("allNavigation")) {
            activity.setPaginationDirection(value);
        }
    }

    /**
     * With type code 1, the location is placed under the project path and wrapped in an online
     * document viewer URL. Other codes open the location as given. Either way it goes to an
     * ACTION_VIEW intent.
     */
    public void openDocument( String location, int typeCode) {
        String link = location;
        if (typeCode==1) {
            link = "https://docs.google.com/viewer?url="+((NPMainActivity)getActivity()).projectPath+"/"+location;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        getActivity().startActivity(intent);
    }

    /**
     * Shows "+score" by fading from 0 to 0.8 over 1000 ms, then from 0.8 back to 0 starting at
     * 1000 ms, so it is seen for about 2 s. Outside the animation the view stays at the alpha 0
     * set in onCreateView.
     */
    public void showScorePopup(String score) {
        tvScore.setText("+"+score);
        fadeInAnimation = new AlphaAnimation(0.0f, 0.8f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(1000);

        fadeOutAnimation = new AlphaAnimation(0.8f, 0.0f);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setStartOffset(1000);
        fadeOutAnimation.setDuration(1000);

        // With false, each animation in the set keeps its own interpolator.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeInAnimation);
        animation.addAnimation(fadeOutAnimation);
        tvScore.setAnimation(animation);

    }

    /**
     * Uses the first entry whose name matches, ignoring case. Its function name is written into
     * the script as it is, so the page gets it as an identifier, not a string.
     */
    public void fireListener(String name, String argument) {
        int size = activity.apiFunctions.size();
        for (int i = 0; i <size; i++) {
            ScriptItem r = activity.apiFunctions.get(i);
            if (r.name.equalsIgnoreCase(name)) {
                runScript("callListenerFunction("+r.defaultFunction+");");
                break;
            }
        }
    }

    /**
     * Needs a player; limits are left to seekWithinLimit.
     */
    public void seekVideo(int val) {
        videoView.seekWithinLimit(val);
    }

    /**
     * Registers the listener with enabled false.
     */
    public void setListenerOnce(String eventName, String callbackName) {
        setListener(eventName, callbackName, false);
    }
    public void initWebChromeClient(){
        if (webChromeClient == null) {
            webChromeClient = new WebChromeClient();
        }
    }

    /**
     * Acts only when the label is this page's; the status "c" marks it flagged and visited.
     */
    public void updatePageStatus(String label, String status) {
        if (page.label.equals(label)) {
            page.pageStatus = status;
            page.flagged = status.equals("c");
            ((NPMainActivity)getActivity()).setPageVisitedByLabel(label, page.flagged);
        }
    }

    @Override
    public void onStarted(int sourceType) {
        // Only video (type 2) fires mediaResume, but the tree layout hears about every start.
        if (sourceType == 2)
            fireListener("mediaResume", null);
        activity.npTreeViewLayout.onPlaybackStarted(videoView.npVideoView);
    }

    @Override
    public void onReadyToPlay(int sourceType) {
        // Starts playback only while the fragment is attached, its page is current and a player
        // exists.
        if (isAdded()
                && activity.currentPageId.equals(page.key)
                && videoView!=null) {
            videoView.npVideoView.start();
        }
    }

    @Override
    public void onPaused(int sourceType) {
        // Only video fires mediaPause; the play icon is shown for any source.
        if (sourceType == 2)
            fireListener("mediaPause", null);
        activity.npTreeViewLayout.showPlayIcon();
    }
}
