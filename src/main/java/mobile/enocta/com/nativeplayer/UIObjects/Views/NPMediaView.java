/*
 * Wraps an NPVideoView in an inflated layout and serves as its prepare, completion and error
 * listener and as a MediaController control surface, passing play, pause, seek and status calls
 * through to the video view. A source is either a URL starting with "http", loaded at once, or an
 * evid ID. For an evid ID, getEvidData first obtains a token stored on the activity, then
 * getMediaUrl resolves the playable URI, and only then does loadMedia run. When prepared, type 2
 * media restores its position and furthest point per pageID from the activity's AICC or SCORM
 * session. A Handler-posted runnable keeps max at the furthest position reached, and
 * seekToFromUser uses max to limit seeks when videoSeek is set.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.security.SecureRandom;
import java.util.Random;

import mobile.enocta.com.nativeplayer.DataModels.ApiResult;
import mobile.enocta.com.nativeplayer.listeners.ResultListener;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.net.HttpFetcher;
import mobile.enocta.com.nativeplayer.dialogs.ErrorDialogFragment;

import okhttp3.HttpUrl;

import org.json.JSONObject;

public class NPMediaView extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaController.MediaPlayerControl {

    /**
     * Created on the constructing thread's Looper; every updateTimeTask post and removal goes
     * through this handler.
     */
    private Handler mHandler = new Handler();

    /**
     * 3 means the view is hidden and has no loading or play overlay; 2 enables the thumbnail and
     * session-position restore in onPrepared.
     */
    public int sourceType;

    private NPMainActivity act;

    private String pageID;

    public NPMediaDelegate delegate;

    public String sourceUrl;
    private ImageView thumbImage;
    public String thumbnailUrl;
    public NPVideoView npVideoView;
    private RelativeLayout npVideoLoadingLayout;
    private RelativeLayout videoPlayPauseLayout;
    private ImageButton imageButtonPlay;
    private WebView tokenWebView;

    /**
     * evidID holds a non-http source passed to the constructor; evidRandomString holds the nonce
     * from the last getTokenUrl call.
     */
    public String evidID, evidRandomString;

    /**
     * When true, seekToFromUser refuses targets past max, so the user can only seek within what
     * has already been reached.
     */
    private boolean videoSeek = false;

    private boolean enableTogglePlay = true;
    private boolean enableSoundCursor = true;

    /**
     * While true, onCompletion neither stops tracking nor notifies the delegate, though it still
     * marks the media finished.
     */
    private boolean completionSuppressed = false;

    /**
     * isAicc selects the AICC session over the SCORM session in onPrepared. isFinished is set by
     * onCompletion and cleared by onPrepared.
     */
    private boolean isAicc, isFinished=false;

    /**
     * Furthest playback position in milliseconds, raised by updateTimeTask or restored from the
     * session's max-position map.
     */
    private int max;

    private Context context;

    private ImageButton playPauseBtn;

    private  SeekBar seekBarVideo;

    public interface NPMediaDelegate {
        void updateTimeTask(NPVideoView npVideoView);
        void mediaDidStart(int sourceType);
        void mediaDidPause(int sourceType);
        void mediaDidFinishedPlaying(int sourceType);
        void didLoadEvidData(int sourceType);
        void mediaDidStartPlaying(int sourceType);
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * With videoSeek on and max 30000, a request for 45000 is dropped and 20000 is applied. Unlike
     * seekTo, this path ignores enableSoundCursor.
     */
    public void seekToFromUser(int newLocation) {
        if(videoSeek) {
            if(getMax() >= newLocation) {
                npVideoView.seekTo(newLocation);
            }
        } else {
            npVideoView.seekTo(newLocation);
        }
    }

    // Tracks the furthest position reached and reports progress every 100 ms
    private Runnable updateTimeTask = new Runnable() {
        public void run() {
            if(npVideoView.getCurrentPosition() > getMax()) {
                setMax(npVideoView.getCurrentPosition());
            }
            // Reposting before the delegate call keeps the loop running until removeCallbacks in
            // stopTrackingProgress, pause, onCompletion or onDetachedFromWindow.
            mHandler.postDelayed(this, 100);
            if(delegate != null) {
                delegate.updateTimeTask(npVideoView);
            }
        }
    };

    public void setDelegate(NPMediaDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Neither XML constructor inflates the layout or sets context and act, so npVideoView and act
     * stay null with them.
     */
    public NPMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NPMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * context must be an NPMainActivity, or the cast throws. haveLastLocation makes onPrepared
     * start and seek to lastLocation instead of starting progress tracking.
     */
    public NPMediaView(Context context, String url, String thumbnail, int type, boolean haveLastLocation) {
        super(context);
        this.context = context;
        this.sourceUrl = url;
        this.thumbnailUrl = thumbnail;
        this.sourceType = type;
        isMediaCourse = haveLastLocation;
        act = (NPMainActivity) context;
        isAicc = act.interactionType.equals("1");
        init();
    }

    public NPMediaView(Context context, String url, int type, String pageID, boolean videoSeek) {
        super(context);
        this.context = context;
        this.sourceType = type;
        this.pageID = pageID;
        this.videoSeek = videoSeek;
        act = (NPMainActivity) context;
        isAicc = act.interactionType.equals("1");

        // Only a "http" prefix (which also matches "https") counts as a direct URL. Any other
        // value is an evid ID, so init(false) defers loadMedia until getMediaUrl has resolved the
        // URI.
        if(url.startsWith("http")) {
            this.sourceUrl = url;
            init(true);
            if (npVideoLoadingLayout != null) npVideoLoadingLayout.setVisibility(VISIBLE);
        } else {
            init(false);
            evidID = url;
            getEvidData();
        }
    }

    /**
     * Same as the direct-URL path, but with a thumbnail. isMediaCourse stays false here, so
     * onPrepared starts progress tracking.
     */
    public NPMediaView(Context context, String url, String thumbnail, int type, String pageID, boolean videoSeek) {
        super(context);
        this.context = context;
        this.sourceUrl = url;
        this.thumbnailUrl = thumbnail;
        this.sourceType = type;
        this.pageID = pageID;
        this.videoSeek = videoSeek;
        act = (NPMainActivity) context;
        isAicc = act.interactionType.equals("1");
        init();
    }

    /**
     * The token lives on the activity and is shared by every view. When it is missing, a token is
     * fetched and this method runs again, now taking the getMediaUrl branch.
     */
    public void getEvidData() {
        // Source type 3 has no loading layout.
        if (npVideoLoadingLayout != null) npVideoLoadingLayout.setVisibility(VISIBLE);
        if(((NPMainActivity) context).evidToken == null) {
            String url = getTokenUrl();
            ResultListener delegate = new ResultListener() {
                @Override
                public void onResult(ApiResult response) {
                    if(response.isError()) {
                        response.getStatusCode();
                        final ErrorDialogFragment dialog = act.showErrorDialog();
                        dialog.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                if (id == R.id.exitCourse) {
                                    act.finish();
                                } else if (id == R.id.try_again) {
                                    // Try again restarts the whole token request. Exit course
                                    // closes the activity.
                                    getEvidData();
                                    dialog.dismiss();
                                }
                            }
                        });
                    } else {
                        try {
                            JSONObject object = new JSONObject(response.getMessage());
                            ((NPMainActivity) context).evidToken = object.getString("Token");
                            getEvidData();
                        } catch (Exception e) {
                        }
                    }
                }
            };

            HttpFetcher.fetch(url, delegate);
        } else {
            getMediaUrl();
        }
    }

    /**
     * A 401 response clears the shared token and re-enters getEvidData, which fetches a fresh
     * token and then calls this method again. Other error codes are left without action.
     */
    public void getMediaUrl() {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(act.evidServiceUrl + "video/" + this.evidID).newBuilder();
        urlBuilder.addQueryParameter("token", act.evidToken);
        String url = urlBuilder.build().toString();
        ResultListener delegate = new ResultListener() {
            @Override
            public void onResult(ApiResult response) {
                if(response.isError()) {
                    int code = response.getStatusCode();
                    if(code == 401) {
                        ((NPMainActivity) context).evidToken = null;
                        getEvidData();
                    }
                } else {
                    try {
                        JSONObject object = new JSONObject(response.getMessage());
                        sourceUrl = object.getString("VideoUri");
                        String aVideoUrl = object.getString("AdaptiveStreamUrl");
                        // The adaptive stream replaces VideoUri only on API 21 and above, and only
                        // when it is neither empty nor the literal text "null".
                        if(!aVideoUrl.isEmpty() && aVideoUrl != "" && aVideoUrl != null && !aVideoUrl.equals("null") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                            sourceUrl = aVideoUrl;
                        }
                        String frame = object.getString("FrameUri");
                        // With no FrameUri the media loads directly. With a frame, it loads only
                        // if a usable sourceUrl exists; otherwise the frame page is shown in the
                        // error web view.
                        if(frame.isEmpty() || frame.equals("")) {
                            loadMedia();
                            if(NPMediaView.this.delegate != null) {
                                NPMediaView.this.delegate.didLoadEvidData(sourceType);
                            }
                        } else {
                            if(sourceUrl == null || sourceUrl.equals("null")) {
                                showErrorView(frame);
                            } else {
                                loadMedia();
                                if(NPMediaView.this.delegate != null) {
                                    NPMediaView.this.delegate.didLoadEvidData(sourceType);
                                }
                            }
                        }
                    } catch (Exception e) {
                        System.out.print(e);
                    }
                }
            }
        };

        HttpFetcher.fetch(url, delegate);
    }

    private void showErrorView(String frameURL) {
        WebView errorView = findViewById(R.id.ivmeErrorWebView);
        errorView.loadUrl(frameURL);
        errorView.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the 100 ms loop so it no longer posts or reads the player after the view leaves
        // the window.
        mHandler.removeCallbacks(updateTimeTask);
        super.onDetachedFromWindow();
    }

    /**
     * For type 3 the overlay views are not looked up and stay null, which is why later code
     * null-checks them. The toggle and seek flags are copied from the activity before loadMedia
     * runs.
     */
    private void init() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.np_media_view_layout, this);
        npVideoView = findViewById(R.id.npVideoView);
        if (sourceType != 3) {
            npVideoLoadingLayout = findViewById(R.id.npVideoLoadingLayout);
            videoPlayPauseLayout = findViewById(R.id.videoPlayPauseLayout);
            imageButtonPlay = findViewById(R.id.imageButtonPlay);
        }
        tokenWebView = findViewById(R.id.tokenWebView);

        setEnableSoundCursor(((NPMainActivity) context).enableSoundCursor);
        setEnableTogglePlay(((NPMainActivity) context).enableTogglePlay);
        loadMedia();
    }

    private boolean isMediaCourse;

    /**
     * Same setup as init(), but loadMedia runs only when load is true; the evid path passes false
     * because no URI is known yet.
     */
    private void init(boolean load) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.np_media_view_layout, this);
        npVideoView = findViewById(R.id.npVideoView);
        if (sourceType != 3) {
            npVideoLoadingLayout = findViewById(R.id.npVideoLoadingLayout);
            videoPlayPauseLayout = findViewById(R.id.videoPlayPauseLayout);
            imageButtonPlay = findViewById(R.id.imageButtonPlay);
        }
        tokenWebView = findViewById(R.id.tokenWebView);

        setEnableSoundCursor(((NPMainActivity) context).enableSoundCursor);
        setEnableTogglePlay(((NPMainActivity) context).enableTogglePlay);
        if(load) {
            loadMedia();
        }
    }

    public void loadMedia(String url, String thumbnail, int type) {
        this.sourceUrl = url;
        this.thumbnailUrl = thumbnail;
        this.sourceType = type;
        loadMedia();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void loadMedia() {
        npVideoView.setOnPreparedListener(this);
        npVideoView.setOnCompletionListener(this);
        npVideoView.setOnErrorListener(this);
        npVideoView.setVideoURI(Uri.parse(sourceUrl));

        if (sourceType == 3) {
            setVisibility(View.INVISIBLE);
        } else {
            if (sourceType == 2) {
                thumbImage = findViewById(R.id.thumbImage);
                if (thumbnailUrl != null) {
                    thumbnailUrl.length();
                }
            }
            imageButtonPlay.setImageResource(R.drawable.play_big);
            // Each press toggles between pause and play. When the media has finished, the activity
            // is refreshed instead. Returning false lets the touch event continue to other
            // handlers.
            npVideoView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        if (isPlaying()) {
                            imageButtonPlay.setImageResource(R.drawable.play_big);
                            pause();
                            setVideoPlayPauseLayout(false);
                        } else {
                            if(isFinished()) {
                                act.refresh();

                            } else {
                                start();
                                setVideoPlayPauseLayout(true);
                            }
                        }
                    return false;
                }
            });
        }
    }

    /**
     * The overlay is hidden while playing and shown while paused; nothing happens when there is no
     * overlay (type 3).
     */
    public void setVideoPlayPauseLayout(boolean isPlaying) {
        if (videoPlayPauseLayout != null)
            if (isPlaying)
                videoPlayPauseLayout.setVisibility(GONE);
            else
                videoPlayPauseLayout.setVisibility(VISIBLE);
    }

    public void stopPlayer() {
        npVideoView.stopPlayback();
        setVisibility(View.GONE);
        npVideoView.seekTo(0);
        npVideoView.setOnPreparedListener(null);
    }

    /**
     * Returns whole seconds, or "0" within 5 s of the end so a resume starts over. Duration 120 s
     * at 116 s gives 121 > 120, so "0"; at 114 s it gives "114".
     */
    public String getLastLocation() {
        int time = npVideoView.getCurrentPosition() / 1000;
        int duration = npVideoView.getDuration() / 1000;

        if (time + 5 > duration) {
            return "0";
        } else {
            return String.valueOf(time);
        }
    }

    /**
     * "C" needs a score above 95, so 57 of 60 s (95) gives "I" and 58 of 60 s (96) gives "C".
     */
    public String getMediaStatus() {
        if (getMediaScore() > 95) {
            return "C";
        } else {
            return "I";
        }
    }

    /**
     * Positions are cut to whole seconds by integer division before the float divide. A zero
     * duration with a nonzero position gives Infinity, which is capped to 100; zero over zero
     * gives NaN, which casts to 0.
     */
    public int getMediaScore() {
        float time = npVideoView.getCurrentPosition() / 1000;
        float duration = npVideoView.getDuration() / 1000;
        int percent = (int) ((time / duration) * 100);
        return percent > 100 ? 100 : percent;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            npVideoView.requestFocus();
            hideVideoLoading();
            isFinished = false;
            if (sourceType == 2) {
                thumbImage.setVisibility(View.GONE);
                npVideoView.setVisibility(View.VISIBLE);
                if (isAicc) {
                    if (act.getAiccSession().getPositionMap().containsKey(pageID)) {
                        int position = (int) (Double.parseDouble(act.getAiccSession().getPositionMap().get(pageID)) * 1000);
                        if (!act.isRefresh) {
                            npVideoView.seekTo(position);
                        }
                    }

                    if (act.getAiccSession().getMaxPositionMap().containsKey(pageID)) {
                        max = (int) (Double.parseDouble(act.getAiccSession().getMaxPositionMap().get(pageID)) * 1000);
                    }
                } else {
                    if (act.getScormSession().getPositionMap().containsKey(pageID)) {
                        int position = (int) (Double.parseDouble(act.getScormSession().getPositionMap().get(pageID)) * 1000);
                        if (!act.isRefresh) {
                            npVideoView.seekTo(position);
                        }
                    }
                    if (act.getScormSession().getMaxPositionMap().containsKey(pageID)) {
                        max = (int) (Double.parseDouble(act.getScormSession().getMaxPositionMap().get(pageID)) * 1000);
                    }
                }
                npVideoView.start();
            }
            if(delegate != null) {
                delegate.mediaDidStartPlaying(sourceType);
            }
            // For a media course, lastLocation is passed to seekTo after start, and progress
            // tracking is not started here.
            if(isMediaCourse) {
                npVideoView.start();
                npVideoView.seekTo(lastLocation);
            } else {
                startTrackingProgress();
            }

            // Set last, so it stays false if any earlier step threw.
            isPrepared = true;
        } catch (Exception e) { }
    }

    /**
     * The first tick comes 100 ms after this call.
     */
    public void startTrackingProgress() {
        mHandler.postDelayed(updateTimeTask, 100);
    }

    public void stopTrackingProgress() {
        mHandler.removeCallbacks(updateTimeTask);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if(delegate != null && !completionSuppressed) {
            mHandler.removeCallbacks(updateTimeTask);
            delegate.mediaDidFinishedPlaying(sourceType);
        }
        isFinished=true;
        if(videoPlayPauseLayout!= null) {
            imageButtonPlay.setImageResource(R.drawable.refresh_big);
        }
    }

    /**
     * The layout is looked up again, so the field is filled even for type 3, where init left it
     * null.
     */
    public void hideVideoLoading() {
        this.npVideoLoadingLayout = findViewById(R.id.npVideoLoadingLayout);
        if (npVideoLoadingLayout != null) {
            npVideoLoadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (sourceUrl.endsWith(".mp3")) {
            Log.wtf(NPMediaView.class.getName(), "onError: MP3 dosyas\u0131 y\u00fcz\u00fcnden hata what: " + what + " extra: " + extra);
            return true;
        }
        Log.wtf(NPMediaView.class.getName(), "onError: : " + what + " extra: " + extra);
        final ErrorDialogFragment dialog = act.showErrorDialog();
        dialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.exitCourse) {
                    act.finish();
                } else if (id == R.id.try_again) {
                    act.refresh();
                    dialog.dismiss();
                }
            }
        });
        return true;
    }


    public boolean isEnableTogglePlay() {
        return enableTogglePlay;
    }

    /**
     * canPause reports this flag to a MediaController.
     */
    public void setEnableTogglePlay(boolean enableTogglePlay) {
        this.enableTogglePlay = enableTogglePlay;
    }

    public boolean isEnableSoundCursor() {
        return enableSoundCursor;
    }

    /**
     * Gates seekTo and the canSeekBackward and canSeekForward answers given to a MediaController.
     */
    public void setEnableSoundCursor(boolean enableSoundCursor) {
        this.enableSoundCursor = enableSoundCursor;
    }

    public boolean isPrepared = false;

    @Override
    public void start() {
        if (!npVideoView.isPlaying()) {
            npVideoView.start();
            startTrackingProgress();
            if(delegate != null) {
                delegate.mediaDidStart(sourceType);
                setVideoPlayPauseLayout(true);
            }
        }
    }

    @Override
    public void pause() {
        if(npVideoView.isPlaying()) {
            npVideoView.pause();
            stopTrackingProgress();
        }
        if(delegate != null) {
            delegate.mediaDidPause(sourceType);
            setVideoPlayPauseLayout(false);
        }
    }

    @Override
    public int getDuration() {
        return npVideoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return npVideoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int i) {
        if(enableSoundCursor) {
            npVideoView.seekTo(i);
        }
    }

    @Override
    public boolean isPlaying() {
        return npVideoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return npVideoView.getBufferPercentage();
    }

    @Override
    public boolean canPause() {
        return enableTogglePlay;
    }

    @Override
    public boolean canSeekBackward() {
        return enableSoundCursor;
    }

    @Override
    public boolean canSeekForward() {
        return enableSoundCursor;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Each call makes a fresh 8-character nonce and stores it in evidRandomString. evidServiceUrl
     * must form a valid http or https URL, as HttpUrl.parse returns null otherwise.
     */
    public String getTokenUrl() {
        evidRandomString = getRandomString(8);
        HttpUrl.Builder urlBuilder = HttpUrl.parse(act.evidServiceUrl + "auth/token").newBuilder();
        urlBuilder.addQueryParameter("clientId", act.evidClientId);
        urlBuilder.addQueryParameter("nonce", evidRandomString);
        urlBuilder.addQueryParameter("redirectUri", "http://npevid");

        String url = urlBuilder.build().toString();
        return url;
    }

    /**
     * Each character is drawn uniformly from a 36-symbol alphabet with SecureRandom, giving 36^8
     * possible values for size 8.
     */
    private static String getRandomString(int sizeOfRandomString) {
        String ALLOWED_CHARACTERS ="0123456789qwertyuiopasdfghjklzxcvbnm";
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));

        return sb.toString();
    }

    /**
     * Seek target used by onPrepared when the view was built with haveLastLocation true.
     */
    public int lastLocation;
}
