/*
 * Shows one course page inside a WebView and connects the page's JavaScript to native audio and
 * video playback, navigation and score tracking. The hosting activity calls startPage and stopPage
 * as the page becomes current or leaves. startPage loads the page, and the WebViewClient then
 * injects the API script and initial values. A JavaScript bridge object reports events back
 * through methods such as animationLoaded, loadVideo and setInteractionPoint. Listener entries
 * live in the activity's shared apiFunctions list, so each page adds its own and stopPage removes
 * them. Three CountDownTimers handle the load timeout, automatic completion and synced audio
 * progress.
 */
package mobile.enocta.com.nativeplayer.fragments;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import mobile.enocta.com.nativeplayer.DataModels.Interaction;
import mobile.enocta.com.nativeplayer.DataModels.ScriptItem;
import mobile.enocta.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.enocta.com.nativeplayer.DataModels.EntryDetails;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPErrorView;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPMediaView;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPTextView;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPVideoView;
import mobile.enocta.com.nativeplayer.Utils.Connections.NPDataConnection;
import mobile.enocta.com.nativeplayer.Utils.NPUtils;
import mobile.enocta.com.nativeplayer.dialogs.ErrorDialogFragment;

public class NPWebViewFragment extends MasterFragment implements NPMediaView.NPMediaDelegate, NPDataConnection.NPDataConnectionDelegate {
    //page statuses
    public static final int PAGE_NOT_STARTED = 0; //0 - 3
    public static final int PAGE_STARTED = 1; //0 - 3
    public static final int PAGE_FINISHED = 2; //0 - 3
    public static final int PAGE_COMPLETED = 3; //0 - 3

    /**
     * Set to PAGE_STARTED when a load begins and to PAGE_FINISHED once onPageFinished has run its
     * setup. It goes back to PAGE_NOT_STARTED when the timeout expires or the user retries.
     */
    private int webPageStatus = PAGE_NOT_STARTED;
    public WebView npWebView;
    /**
     * Holds a value sent by the page. When it is non-null and not the text "undefined", stopPage
     * calls callPageChangeHandler() once and then clears it.
     */
    public String changeHandlerValue = null;
    public String currentPageID;
    /**
     * Set by every path that ends or abandons a load, so a timeout that has already been scheduled
     * does not show the error dialog.
     */
    private boolean timerCancelled;
    private VideoView npVideoView;
    private NPErrorView npErrorView;
    /**
     * Static, so the last suspend data written by any page instance is shared by all instances.
     */
    public static String eStringData;
    /**
     * Worked out once in onCreate from the activity's interaction type. They decide whether
     * suspend data (AICC) or interaction values (SCORM) are pushed to the page.
     */
    private boolean isAicc;
    private boolean isScorm;
    boolean didLoadIMS = false;
    private WebChromeClient webChromeClient;
    /**
     * Tells mediaDidStartPlaying whether the current audio should drive the senkron progress
     * timer. It is false for ordinary page audio.
     */
    private boolean isAudioForSenkronSes;
    private NPTextView tvScore;

    public Animation fadeIn;
    public Animation fadeOut;

    /**
     * Holds a video that was asked for while this page's own audio was still playing.
     * mediaDidFinishedPlaying plays it when that audio ends.
     */
    public String videoToPlayNext;

    ////TIMER
    private CountDownTimer timer;
    private CountDownTimer completeTimer;
    private CountDownTimer senkronTimer;

    // newInstance constructor for creating fragment with arguments
    public static NPWebViewFragment newInstance(NPTableOfContentsItem contentItem) {
        // The content item is assigned straight to the field, and the argument bundle stays empty.
        NPWebViewFragment npWebFragment = new NPWebViewFragment();
        npWebFragment.contentItem = contentItem;
        Bundle args = new Bundle();
        npWebFragment.setArguments(args);
        return npWebFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        npActivity = (NPMainActivity) getActivity();
        if(npActivity != null && npActivity.interactionType != null){
            // Interaction type "1" selects AICC handling and "3" selects SCORM. Any other value,
            // or a missing activity, leaves both false.
            isAicc = npActivity.interactionType.equals("1");
            isScorm = npActivity.interactionType.equals("3");
        }
        getArguments();
        Log.wtf("NPWebViewFragment", "onCreate: loaded");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_npweb_view, parent, false);
        // The WebView has to be found before prepareWebView, because prepareWebView configures it
        // and may start loading at once.
        getPageLoading();
        npWebView = rootView.findViewById(R.id.npWebView);
        tvScore = rootView.findViewById(R.id.tvScore);
        tvScore.setAlpha(0f);
        prepareWebView();
        // Set after prepareWebView, so a startPage call made inside it leaves the status at
        // PAGE_NOT_STARTED here.
        webPageStatus = PAGE_NOT_STARTED;
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void getWebChromeClient() {
        if (webChromeClient == null) {
            webChromeClient = new WebChromeClient();
        }
    }

    /**
     * Turns on JavaScript, a wide viewport in overview mode, and pinch zoom without on-screen
     * buttons. It applies the course's initial scale and layout when a config exists. It then
     * installs the client and starts loading right away if this fragment is already the current
     * page.
     */
    private void prepareWebView() {
        getWebChromeClient();
        this.npWebView.setWebChromeClient(webChromeClient);
        this.npWebView.setHorizontalScrollBarEnabled(false);
        this.npWebView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = this.npWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        if (npActivity != null && npActivity.courseConfig != null) {
            this.npWebView.setInitialScale(npActivity.courseConfig.pageSpan);
            npWebView.setLayoutParams(npActivity.courseConfig.logoLayoutParams);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote WebView debugging is turned on only when the app is built debuggable, and
            // only on API 19 or later, where the static setter exists.
            WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        setWebViewListener();
        if (contentItem != null && contentItem.pageID.equals(npActivity.currentPageId)) {
            startPage();
        }
    }

    @Override
    public void startPage() {
        removeErrorPage();
        if (contentItem.pageID.equals(npActivity.currentPageId)) {
            if (webPageStatus != PAGE_FINISHED && webPageStatus != PAGE_STARTED) {
                // page type 3 is embedded HTML
                if (contentItem.pageType != 3) {
                    // The bridge object is registered before loadUrl, so script on the new page
                    // can reach it.
                    npWebView.addJavascriptInterface(new NativePlayerWebAppInterface(getActivity(), this, 123), "AndroidEnocta");
                    npWebView.loadUrl(contentItem.sourceWebUrl);
                } else {
                    getEmbededHTML();
                }
                webPageStatus = PAGE_STARTED;
                // The timeout is started only on a fresh load. If nothing cancels it within 12
                // seconds, the status is reset and the error dialog appears.
                setUpWebTimeOutTimer();
            } else {
                startEdge();
                if(webPageStatus == PAGE_FINISHED)
                    loadAndPlayPodcast(contentItem.label);
            }
        }
    }

    @Override
    public void stopPage() {
        removeStatusTimer();
        if (this.changeHandlerValue != null && !this.changeHandlerValue.equalsIgnoreCase("undefined")) {
            loadJavaScript("callPageChangeHandler();");
            this.changeHandlerValue = null;
        }

        if (timer != null) {
            timerCancelled = true;
            timer.cancel();
            timer = null;
        }

        if (completeTimer != null) {
            completeTimer.cancel();
            completeTimer = null;
        }

        if (senkronTimer != null) {
            senkronTimer.cancel();
            senkronTimer = null;
        }

        stopEdge();
        if (npMediaView != null) {
            removeStopPlayer();
        }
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

    public void apiCalled(String jsMessage) {
        Log.e("API CALLED", jsMessage);
    }

    /**
     * Pushes the page's state into its script: status, label, IDs, title, project path, score and
     * progress. AICC adds suspend data and SCORM adds interaction values. Every value goes through
     * escapeJs, because it is placed inside a single-quoted JavaScript string.
     */
    public void setInitialApiValues() {
        loadJavaScript("setPageStatus('" + escapeJs(getCompletionStatus()) + "')");
        loadJavaScript("setEdgeCompID('" + escapeJs(contentItem.label) + "')");
        loadJavaScript("setCurrentPageID('" + escapeJs(contentItem.pageID) + "')");
        loadJavaScript("setPageTitle('" + escapeJs(contentItem.title) + "')");
        loadJavaScript("setParentID('" + escapeJs(contentItem.parentID) + "')");
        loadJavaScript("setProjectPath('" + escapeJs(npActivity.projectPath + "/") + "')");
        loadJavaScript("setScore('" + escapeJs(npActivity.getScore()) + "')");
        loadJavaScript("setProgressMeasure('" + escapeJs(npActivity.getCompletionPercent()) + "')");
        if (isAicc) {
            loadJavaScript("setSuspendData('" + escapeJs(npActivity.getAiccSession().getSuspendData()) + "')");
        }
        if(isScorm) {
            setInteractionValues();
        }
    }

    public void setWebViewListener() {
        this.npWebView.setWebViewClient(new WebViewClient() {
            // Keeps a redirect from being treated as a finished load. A new URL that arrives while
            // loadingFinished is false sets redirect. The next onPageFinished then only clears
            // redirect, and the setup runs on the finish of the final page.
            boolean loadingFinished = true;
            boolean redirect = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                if (!loadingFinished) {
                    redirect = true;
                }
                loadingFinished = false;
                // The new URL is loaded in this same WebView, and returning true stops the system
                // from opening it elsewhere.
                view.loadUrl(urlNewString);
                return true;
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingFinished = false;
                webPageStatus = PAGE_STARTED;
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(final WebView view, String url) {
                // After a real finish, this injects the API script and then the initial values.
                // Ordinary pages then call completeCallBack. Embedded HTML pages (type 3) have no
                // bridge and no animationLoaded call, so this is where they hide the loader,
                // cancel the timeout and start the status timer.
                super.onPageFinished(view, url);
                if (!redirect) {
                    loadingFinished = true;
                    //HIDE LOGINSAML page
                    if (url.contains("login_saml")) {
                        view.setVisibility(View.INVISIBLE);
                        view.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementsByTagName('body')[0].innerText);");
                    }
                    loadJavaScript(getAPIString());
                    setInitialApiValues();
                    if (contentItem.pageType != 3)
                        callApiFuctionWithName("pageRemove", null);
                    webPageStatus = PAGE_FINISHED;
                    // Checked because the fragment may have been detached while the page was
                    // loading. The view work below needs it attached.
                    if (isAdded()) {
                        if(contentItem.pageType != 3){
                            setInitialApiValues();
                            loadJavaScript("javascript:completeCallBack()");
                        }
                        else{
                            prepareStatusTimer();
                            npPageLoading.setVisibility(View.GONE);
                            if(npErrorView != null)npErrorView.setVisibility(View.GONE);
                            timerCancelled = true;
                            if (timer != null) {
                                timer.cancel();
                            }
                        }
                    }
                } else {
                    redirect = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The load has ended, so its timeout must not show the error a second time.
                timerCancelled = true;
                if (timer != null) {
                    timer.cancel();
                }
                showErrorPage();
            }
        });
        this.npWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true only for move events, which consumes drags so the WebView does not
                // scroll by touch. Taps and other events still reach the page.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
    }

    /**
     * Reads the asset Player/API.js line by line and joins the lines with no separator. If opening
     * or reading fails, the error is logged and the text read so far is returned, which is empty
     * when the open failed.
     */
    public String getAPIString() {
        AssetManager assetManager = getActivity().getAssets();
        InputStream input;
        String text = "";
        try {
            input = assetManager.open("Player/" + "API" + ".js");

            InputStreamReader is = new InputStreamReader(input);
            BufferedReader reader = new BufferedReader(is);
            String line = null;
            while ((line = reader.readLine()) != null) {
                text += line;
            }
            input.close();
        } catch (Exception e) {
            Log.e("API STRING", e.getMessage());
        }
        return text;
    }

    public void loadJavaScript(String js) {
        // Runs the script in the current page by loading it as a javascript: URL.
        this.npWebView.loadUrl("javascript:" + js);
    }

    private static String escapeJs(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '.' || c == ',' || c == '_' || c == '-' || c == ':' || c == '/'
                    || c > 0x7f && c != '\u2028' && c != '\u2029') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Signals that the page's animation is ready. It clears the error view and loader, plays the
     * page audio, fires the pageLoad listener and runs the animation. It also cancels the load
     * timeout, starts the status timer if this page is current, and starts the 3-second completion
     * timer.
     */
    public void animationLoaded() {
        Log.e("NP", "animationLoaded");
        removeErrorPage();
        npPageLoading.setVisibility(View.GONE);
        loadAndPlayPodcast(contentItem.label);
        callApiFuctionWithName("pageLoad", null);
        runEdge();
        timerCancelled = true;
        if (timer != null) {
            timer.cancel();
        }
        if(contentItem.pageID.equals(npActivity.currentPageId)){
            prepareStatusTimer();
        }
        setUpCompleteTimer();
    }

    /**
     * Ignored unless this page is current. If the media view holds this page's own audio (source
     * type 3), the found video is only queued in videoToPlayNext until that audio ends. Otherwise
     * any player is replaced by a video view (type 2) in the fragment container, and the WebView
     * is hidden. A name with no matching video does nothing.
     */
    public void loadVideo(String videoToPlayNext) {
        Log.e("LOAD VIDEO", videoToPlayNext);
        if(!contentItem.pageID.equals(npActivity.currentPageId))return;
        EntryDetails video = ((NPMainActivity) getActivity()).courseConfig.findVideo(videoToPlayNext);
        // source type 3 is audio, 2 is video
        if (npMediaView != null && npMediaView.sourceType == 3 && video != null && npMediaView.sourceUrl.equalsIgnoreCase(((NPMainActivity) getActivity()).courseConfig.getAudioUrl(contentItem.label))) {
            this.videoToPlayNext = videoToPlayNext;
        } else if (video != null) {
            callApiFuctionWithName("videoBuffer", "true");
            removeStopPlayer();
            npMediaView = new NPMediaView(getActivity(), video.evidenceId, 2, contentItem.pageID, contentItem.videoSeek);
            npMediaView.setLayoutParams(((NPMainActivity) getActivity()).courseConfig.logoLayoutParams);
            // a RelativeLayout which will be used to center the VideoView
            RelativeLayout npVideoContainer = rootView.findViewById(R.id.npFragmentContainer);
            // add the npVideoView into the layout
            npVideoContainer.addView(npMediaView);
            npMediaView.delegate = this;
            this.npWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the audio the course config gives for this label, as ordinary audio rather than
     * senkron audio. Nothing plays when the page is not current, when the host is not
     * NPMainActivity, when there is no config, or when there is no audio URL.
     */
    public void loadAndPlayPodcast(String fileName) {
        if(!contentItem.pageID.equals(npActivity.currentPageId))return;
        if (getActivity() instanceof NPMainActivity) {
            NPMainActivity mainActivity = (NPMainActivity) getActivity();
            if (mainActivity != null && mainActivity.courseConfig != null) {
                String sourceUrl = ((NPMainActivity) getActivity()).courseConfig.getAudioUrl(fileName);
                if (sourceUrl != null) {
                    this.isAudioForSenkronSes = false;
                    playSoundForUrl(sourceUrl);
                }
            }
        }
    }

    /**
     * Same lookup as loadAndPlayPodcast, but it marks the audio as senkron. mediaDidStartPlaying
     * then starts the 100 ms progress timer for it.
     */
    public void prepareForSenkronSes(String fileName) {
        String sourceUrl = ((NPMainActivity) getActivity()).courseConfig.getAudioUrl(fileName);
        if (sourceUrl != null) {
            this.isAudioForSenkronSes = true;
            playSoundForUrl(sourceUrl);
        }
    }

    /**
     * Needs the fragment to be attached and its page to be current. It removes any previous player
     * first, so only one media view exists at a time. The new audio view fills the audio container
     * and starts at once.
     */
    public void playSoundForUrl(String sourceUrl) {
        if (isAdded() && npActivity.currentPageId.equals(contentItem.pageID)) {
            removeStopPlayer();
            npMediaView = new NPMediaView(getActivity(), sourceUrl, null, 3, contentItem.pageID, contentItem.videoSeek);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            npMediaView.setLayoutParams(params);
            // a RelativeLayout which will be used to center the VideoView
            RelativeLayout npVideoContainer = rootView.findViewById(R.id.npAudioContainer);
            // add the npVideoView into the layout
            npVideoContainer.addView(npMediaView);
            npMediaView.delegate = this;
            npMediaView.npVideoView.start();
        }
    }

    /**
     * Cancels the senkron timer first, so its ticks never read a player that has been removed. It
     * then stops the player, detaches its view and clears the field. Any exception during removal
     * is ignored.
     */
    public void removeStopPlayer() {
        if (senkronTimer != null) {
            senkronTimer.cancel();
            senkronTimer = null;
        }
        try {
            if (npMediaView != null) {
                npMediaView.stopPlayer();
                ViewGroup parent = (ViewGroup) npMediaView.getParent();
                if (parent != null) {
                    parent.removeView(npMediaView);
                }
                npMediaView = null;
            }
        } catch (Exception e) {

        }
    }

    public void stopSound(){
        if(npMediaView != null){
            npMediaView.npVideoView.pause();
        }
    }

    public void resumeSound(){
        if(npMediaView != null){
            npMediaView.npVideoView.start();
        }
    }

    /**
     * Detaches the media view and shows the WebView again.
     */
    public void removeVideo() {
        if (npMediaView != null) {
            try {
                ViewGroup parent = (ViewGroup) npMediaView.getParent();
                parent.removeView(npMediaView);
                this.npWebView.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }
    }

    public void openNewDocsOrWebPage(String urlString, int fileType) {
        String url = urlString;
        if (fileType == 1) {
            // File type 1 is opened through the Google Docs viewer, using the document's path
            // under the project path. Any other type is opened as the URL given. Both go out as an
            // ACTION_VIEW intent.
            url = "https://docs.google.com/viewer?url=" + ((NPMainActivity) getActivity()).projectPath + "/" + urlString;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        getActivity().startActivity(browserIntent);
    }

    /**
     * Applies only when the label matches this page. Status "c" sets flagged to true and tells the
     * activity the page was visited. Any other status sets flagged to false.
     */
    public void setPageStatusByLabel(String label, String status) {
        if (this.contentItem.label.equals(label)) {
            this.contentItem.pageStatus = status;
            this.contentItem.flagged = status.equals("c");
            ((NPMainActivity) getActivity()).setPageVisitedByLabel(label, contentItem.flagged);

        }
    }

    public void setCurrentPageStatus(String status) {
        this.contentItem.flagged = status.equals("c");
        this.contentItem.pageStatus = status;
    }

    /**
     * Marks the page complete in the model and in the activity, then sends the new status back to
     * the page's script.
     */
    public void completeCurrentPage() {
        contentItem.flagged = true;
        contentItem.pageStatus = "c";
        ((NPMainActivity) getActivity()).setPageVisitedByLabel(contentItem.label, true);
        loadJavaScript("setPageStatus('" + escapeJs(getCompletionStatus()) + "')");
    }

    public void stopEdge() {
        loadJavaScript("javascript:stopEdge('" + escapeJs(contentItem.label) + "')");
    }

    public void runEdge() {
        loadJavaScript("javascript:runEdge('" + escapeJs(contentItem.label) + "')");
    }

    public void startEdge() {
        loadJavaScript("javascript:startEdge('" + escapeJs(contentItem.label) + "')");
    }

    public void pauseEdge() {
        loadJavaScript("javascript:pauseEdge('" + escapeJs(contentItem.label) + "')");
    }

    public void resumeEdge() {
        loadJavaScript("javascript:resumeEdge('" + escapeJs(contentItem.label) + "')");
    }

    public void sendVideoCompleteHandler() {
        loadJavaScript("javascript:callVideoCompleteHandler()");
    }

    public void sendPodcastCompleteHandler() {
        loadJavaScript("javascript:callPodcastCompleteHandler()");
    }

    public void setStringData(String data) {
        // Stored in the shared static field and, when an AICC session exists, also in that
        // session's suspend data.
        NPWebViewFragment.eStringData = data;
        if (npActivity.getAiccSession() != null)
            npActivity.getAiccSession().setSuspendData(data);
    }

    /**
     * Runs only when scaled score is enabled and an interaction is recorded under this page's
     * label. It then sends that interaction's fields and the current score to the page.
     */
    public void setInteractionValues() {
        if(npActivity.scormSession.scaledScoreEnabled){
            Interaction interaction = npActivity.scormSession.findInteraction(contentItem.label);
            if (interaction != null) {
                loadJavaScript("setInteractionValues('" +
                        escapeJs(interaction.interactionDescription) + "','" +
                        escapeJs(interaction.interactionResult) + "','" +
                        escapeJs(interaction.interactionTimestamp) + "','" +
                        escapeJs(interaction.interactionLatency) + "','" +
                        escapeJs(interaction.interactionLearnerResponse) + "')"
                );
                loadJavaScript("setScore('" + escapeJs(npActivity.getScore()) + "')");
            }
        }
    }

    /**
     * Works only when scaled score is enabled. It shows the score, records an interaction under
     * this page's label and sends it only when the session accepts it. Text arguments are
     * URL-decoded as UTF-8, so "a%20b+c" becomes "a b c", and a malformed % escape throws
     * IllegalArgumentException.
     */
    public void setInteractionPoint(String score, String correctAnswer, String selectedAnswer, String fill1, String fill2) throws UnsupportedEncodingException {
        if(npActivity.scormSession.scaledScoreEnabled) {
            showScoreWithPoint(score);
            Interaction newInteraction = new Interaction();
            newInteraction.interactionScore = score;
            newInteraction.intearactionID = contentItem.label;
            newInteraction.interactionDescription = URLDecoder.decode(correctAnswer, "UTF-8");
            newInteraction.interactionType = "other";
            newInteraction.interactionLearnerResponse = URLDecoder.decode(fill1, "UTF-8");
            newInteraction.interactionCorrectResponsesPattern = URLDecoder.decode(fill2, "UTF-8");
            newInteraction.interactionWeighting = "1";
            newInteraction.interactionTimestamp = NPUtils.getCurrentDate();
            newInteraction.interactionLatency = "0";
            newInteraction.interactionResult = URLDecoder.decode(selectedAnswer, "UTF-8");
            if (npActivity.scormSession.addInteraction(newInteraction))
                npActivity.sendInteraction(newInteraction.intearactionID);
        }
    }

    /**
     * Same as setInteractionPoint, except that the interaction is recorded under the given label
     * instead of this page's label.
     */
    public void setInteractionPointByName(String score, String label, String correctAnswer, String selectedAnswer, String fill1, String fill2) throws UnsupportedEncodingException {
        if(npActivity.scormSession.scaledScoreEnabled) {
            showScoreWithPoint(score);
            Interaction newInteraction = new Interaction();
            newInteraction.interactionScore = score;
            newInteraction.intearactionID = label;
            newInteraction.interactionDescription = URLDecoder.decode(correctAnswer, "UTF-8");
            newInteraction.interactionType = "other";
            newInteraction.interactionLearnerResponse = URLDecoder.decode(fill1, "UTF-8");
            newInteraction.interactionCorrectResponsesPattern = URLDecoder.decode(fill2, "UTF-8");
            newInteraction.interactionWeighting = "1";
            newInteraction.interactionTimestamp = NPUtils.getCurrentDate();
            newInteraction.interactionLatency = "0";
            newInteraction.interactionResult = URLDecoder.decode(selectedAnswer, "UTF-8");
            if (npActivity.scormSession.addInteraction(newInteraction))
                npActivity.sendInteraction(newInteraction.intearactionID);
        }
    }

    /**
     * Records a labelled interaction with no score and no score animation, again only when scaled
     * score is enabled.
     */
    public void setInteractionByNameWithNoPoint(String label, String correctAnswer, String selectedAnswer, String fill1, String fill2) throws UnsupportedEncodingException {
        if(npActivity.scormSession.scaledScoreEnabled) {
            Interaction newInteraction = new Interaction();
            newInteraction.intearactionID = label;
            newInteraction.interactionDescription = URLDecoder.decode(correctAnswer, "UTF-8");
            newInteraction.interactionType = "other";
            newInteraction.interactionLearnerResponse = URLDecoder.decode(fill1, "UTF-8");
            newInteraction.interactionCorrectResponsesPattern = URLDecoder.decode(fill2, "UTF-8");
            newInteraction.interactionWeighting = "1";
            newInteraction.interactionTimestamp = NPUtils.getCurrentDate();
            newInteraction.interactionLatency = "0";
            newInteraction.interactionResult = URLDecoder.decode(selectedAnswer, "UTF-8");
            if (npActivity.scormSession.addInteraction(newInteraction))
                npActivity.sendInteraction(newInteraction.intearactionID);
        }
    }

    /**
     * Shows "+score", for example "+5". The text fades in to 0.8 opacity over one second and fades
     * out over the next second. Passing false to AnimationSet lets each fade keep its own
     * interpolator.
     */
    public void showScoreWithPoint(String score) {
        tvScore.setText("+" + score);

        fadeIn = new AlphaAnimation(0.0f, 0.8f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1000);
        fadeOut = new AlphaAnimation(0.8f, 0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1000);
        fadeOut.setDuration(1000);
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(fadeIn);
        as.addAnimation(fadeOut);
        tvScore.setAnimation(as);
    }

    public void setChangeHandlerValue(String value) {
        this.changeHandlerValue = value;
    }

    public void nextPage() {
        // The pager index is raised by one here without a range check.
        npActivity.npFragmentPager.setCurrentItem(npActivity.npFragmentPager.getCurrentItem() + 1);
    }

    public void prevPage() {
        int newPage = npActivity.npFragmentPager.getCurrentItem() - 1;
        // Checked so that the first page never asks the pager for index -1.
        if (newPage >= 0) {
            npActivity.npFragmentPager.setCurrentItem(newPage);
        }
    }

    public void hidePageNumbersUI(boolean shouldHide) {
        npActivity.npTreeViewLayout.setPageNumberHidden(shouldHide);
    }

    /**
     * Matches the control name without regard to case. Page locking is passed to the activity with
     * code 1 for next and 2 for previous. Unknown names are ignored.
     */
    public void setEnable(String value, boolean isEnabled) {
        if (value.equalsIgnoreCase("togglePlay")) {
            npActivity.enableTogglePlay = isEnabled;
            if (npMediaView != null) {
                npMediaView.setEnableTogglePlay(isEnabled);
            }
        } else if (value.equalsIgnoreCase("soundCursor")) {
            npActivity.enableSoundCursor = isEnabled;
            if (npMediaView != null) {
                npMediaView.setEnableSoundCursor(isEnabled);
            }
        } else if (value.equalsIgnoreCase("nextPage")) {
            npActivity.setPageLocked(1, isEnabled);
        } else if (value.equalsIgnoreCase("prevPage")) {
            npActivity.setPageLocked(2, isEnabled);
        } else if (value.equalsIgnoreCase("tree")) {
            npActivity.setTreeVisible(isEnabled);
        } else if (value.equalsIgnoreCase("allNavigation")) {
            npActivity.setPaginationDirection(isEnabled);
        }
    }

    /**
     * Calls callListenerFunction with the stored function text of the first listener whose name
     * matches without regard to case. The text is placed into the script as it is. If nothing
     * matches, nothing runs.
     */
    public void callApiFuctionWithName(String name, String value) {
        int count = npActivity.apiFunctions.size();
        for (int i = 0; i < count; i++) {
            ScriptItem apiFunction = npActivity.apiFunctions.get(i);
            if (apiFunction.name.equalsIgnoreCase(name)) {
                //TODO value eklenecek
                loadJavaScript("callListenerFunction(" + apiFunction.defaultFunction + ");");
                break;
            }
        }
    }

    /**
     * Adds a listener or updates an existing one. A name that is already registered
     * (case-insensitive) gets its function and flag replaced, so this method never creates two
     * entries with the same name.
     */
    public void addListener(String name, String function, boolean isPersistent) {
        int count = npActivity.apiFunctions.size();
        boolean shouldAdd = true;
        for (int i = 0; i < count; i++) {
            ScriptItem apiFunction = npActivity.apiFunctions.get(i);
            if (apiFunction.name.equalsIgnoreCase(name)) {
                shouldAdd = false;
                apiFunction.defaultFunction = function;
                apiFunction.enabled = isPersistent;
                break;
            }
        }
        if (shouldAdd) {
            ScriptItem api = new ScriptItem();
            api.name = name;
            api.defaultFunction = function;
            api.enabled = isPersistent;
            npActivity.apiFunctions.add(api);
        }
    }

    /**
     * Removes only the first entry whose name matches. The loop stops right after the removal, so
     * the shifted indexes are never read.
     */
    public void removeListener(String name) {
        int count = npActivity.apiFunctions.size();
        for (int i = 0; i < count; i++) {
            ScriptItem apiFunction = npActivity.apiFunctions.get(i);
            if (apiFunction.name.equalsIgnoreCase(name)) {
                npActivity.apiFunctions.remove(i);
                break;
            }
        }
    }

    public void setButtonAction(String name, String function) {
        addListener(name, function, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible();
    }

    private void setUpWebTimeOutTimer() {
        timerCancelled = false;
        // Lasts 12 seconds. Ticks every 4 seconds do nothing, so only onFinish matters.
        timer = new CountDownTimer(12000, 4000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (!timerCancelled) {
                    webPageStatus = PAGE_NOT_STARTED;
                    showErrorPage();
                }
            }
        }.start();
    }

    private void setUpCompleteTimer() {
        // Three seconds after animationLoaded, this fires the pageComplete listener and marks the
        // page complete, unless stopPage cancels it first.
        completeTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                callApiFuctionWithName("pageComplete", null);
                completeCurrentPage();
            }
        }.start();
    }

    private void showErrorPage() {
        removeErrorPage();
        // The dialog's buttons either finish the activity or retry. A retry resets the status so
        // that startPage performs a full reload rather than only restarting the animation.
        final ErrorDialogFragment dialog = npActivity.showErrorDialog();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.exitCourse) {
                    getActivity().finish();
                } else if (id == R.id.try_again) {
                    webPageStatus = PAGE_NOT_STARTED;
                    startPage();
                    dialog.dismiss();
                }
            }
        });
    }

    private void removeErrorPage() {
        if (npErrorView != null) {
            final ViewGroup parent = (ViewGroup) npErrorView.getParent();
            if (parent != null) {
                parent.removeView(npErrorView);
            }
        }
    }

    @Override
    public void mediaDidFinishedPlaying(int mediaType) {
        // media type 3 is audio
        if (mediaType == 3) {
            // This audio's URL is compared with this page's own audio. Only the end of the page's
            // own audio releases a video queued by loadVideo. Any other audio is just removed.
            String audioUrl = ((NPMainActivity) getActivity()).courseConfig.getAudioUrl(contentItem.label);
            if (npMediaView.sourceUrl.equals(audioUrl)) {
                removeStopPlayer();
                if (this.videoToPlayNext != null) {
                    loadVideo(this.videoToPlayNext);
                    this.videoToPlayNext = null;
                }
            } else {
                removeStopPlayer();
            }
            sendPodcastCompleteHandler();
            callApiFuctionWithName("audioEnd", null);
        } else {
            sendVideoCompleteHandler();
            callApiFuctionWithName("videoEnd", null);
        }
        // Checked again because removeStopPlayer clears the field. After a queued video has
        // loaded, the field holds that new video view instead.
        if (npMediaView != null) {
            npMediaView.setVideoPlayPauseLayout(false);
        }
    }

    @Override
    public void mediaDidPause(int mediaType) {
        // media type 2 is video
        if (mediaType == 2) {
            callApiFuctionWithName("mediaPause", null);
        }
        // Pause events reach page script only for video (type 2). The tree view's play icon is
        // updated for both audio and video.
        npActivity.npTreeViewLayout.showPlayIcon();
    }

    @Override
    public void mediaDidStart(int mediaType) {
        if (mediaType == 2) {
            callApiFuctionWithName("mediaResume", null);
        }
        npActivity.npTreeViewLayout.onPlaybackStarted(npMediaView.npVideoView);
    }

    @Override
    public void didLoadEvidData(int mediaType) {
        // Playback starts only if the fragment is attached and its page is still current when the
        // media data arrives.
        if (isAdded() && npActivity.currentPageId.equals(contentItem.pageID)) {
            if(npMediaView != null){
                npMediaView.npVideoView.start();
            }
        }
    }

    @Override
    public void updateTimeTask(NPVideoView npVideoView) {
        npActivity.npTreeViewLayout.onPlaybackProgress(npVideoView);
    }

    @Override
    public void mediaDidStartPlaying(final int mediaType) {
        // If the media starts after the user has moved to another page, the player is removed at
        // once instead of being reported.
        if (contentItem.pageID.equals(npActivity.currentPageId)) {
            if(mediaType == 3){
                callApiFuctionWithName("audioLoad", null);
            }
            else{
                callApiFuctionWithName("videoBuffer", "false");
                callApiFuctionWithName("videoLoad", null);
            }
            npActivity.npTreeViewLayout.setLayoutMediaSourceType(mediaType);
            if (mediaType == 3 && isAudioForSenkronSes) {
                // The timer runs for the playing time that remains. Each tick sends position
                // divided by duration. For example, 1500 ms into 6000 ms audio sends
                // setSenkronSesVal(0.25).
                final long remainingTime = npMediaView.npVideoView.getDuration() - npMediaView.npVideoView.getCurrentPosition();
                final long mediaDuration = npMediaView.npVideoView.getDuration();
                // reports the synchronised audio progress to the page every 100 ms
                senkronTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long l) {
                        loadJavaScript("setSenkronSesVal(" + (double) npMediaView.npVideoView.getCurrentPosition() / (double) mediaDuration + ")");
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
            }
            npActivity.npTreeViewLayout.onMediaPrepared(mediaType, npMediaView.npVideoView);
        } else {
            removeStopPlayer();
        }
    }

    public void getEmbededHTML(){
        // Fetches the page source as a file with request type 1. The result arrives in
        // dataConnectionDidFinish.
        NPDataConnection connection = new NPDataConnection(contentItem.sourceWebUrl,1, NPDataConnection.DATA_TYPE_FILE, this);
        connection.execute();
    }

    @Override
    public void dataConnectionDidFinish(Object data, int requestType) {
        // The fetched HTML is loaded with the source URL as its base, so relative paths inside it
        // resolve against that URL.
        npWebView.loadDataWithBaseURL(contentItem.sourceWebUrl, (String)data, "text/html", "UTF-8", null);
    }

    @Override
    public void dataConnectionDidFailedWithError(String errorMessage, int requestType) {

    }

    /**
     * Pauses playing media and starts paused media. Media that has finished asks the activity to
     * refresh instead. Nothing happens when there is no media view.
     */
    public void playPauseVideo(){
        if(npMediaView != null){
            if(npMediaView.isPlaying()){
                npMediaView.pause();
            }
            else if(npMediaView.isFinished()){
                ((NPMainActivity)getActivity()).refresh();
            }
            else{
                npMediaView.start();
            }
        }
    }

    public void seekToFromUser(int currentProgress){
        npMediaView.seekToFromUser(currentProgress);
    }
}
