/*
 * Wraps an NPVideoView in a layout with a loading overlay, play button and pause overlay, and
 * reports playback events to a VideoPlayerListener delegate. A player is built from a direct URL
 * or, in the third constructor, from a media id that goes through the token and media requests
 * before setupPlayer runs. Once prepared, sourceType 2 resumes from the position saved in the
 * activity's AICC or SCORM session, and ProgressRunnable tracks the furthest position in max,
 * which seekWithinLimit uses. sourceType 3 is made invisible and has no overlays.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;

import java.security.SecureRandom;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.dialogs.ErrorDialogFragment;
import mobile.enocta.com.nativeplayer.net.HttpFetcher;

import okhttp3.HttpUrl;

public class VideoPlayerView extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaController.MediaPlayerControl {

    public NPVideoView npVideoView;
    NPMainActivity activity;
    /**
     * Set only by the second constructor; when true, onPrepared starts playback and seeks to
     * startPosition instead of starting the progress timer.
     */
    private boolean autoPlay;

    /**
     * A fresh 8-character value is made for each token request in getTokenUrl.
     */
    public String nonce;
    Context context;
    ImageButton imageButtonPlay;
    private RelativeLayout npVideoLoadingLayout;
    public String videoUri;
    public VideoPlayerListener delegate;
    /**
     * Key into the session position maps read by onPrepared for sourceType 2.
     */
    private String storageKey;
    public int startPosition;
    private ImageView thumbImage;
    public String thumbUrl;

    public String mediaId;
    public boolean prepared = false;

    /**
     * Furthest playback position in milliseconds, loaded from the session's max position map and
     * raised by ProgressRunnable.
     */
    private int max;

    private RelativeLayout videoPlayPauseLayout;

    /**
     * When true, seekWithinLimit refuses targets past max.
     */
    private boolean seekLimited = false;

    /**
     * When true, onCompletion neither stops the timer nor notifies the delegate.
     */
    private boolean completionSuppressed = false;

    Handler mHandler = new Handler();

    /**
     * Set by onCompletion and cleared by onPrepared; while it is true, PlayPauseTouchListener
     * refreshes the activity instead of starting playback.
     */
    boolean finished = false;

    private boolean togglePlayEnabled = true;

    /**
     * Gates seekTo and both canSeek answers; seekWithinLimit does not check it.
     */
    private boolean soundCursorEnabled = true;

    /**
     * True when the activity's interactionType is "1"; it makes onPrepared read the AICC session
     * instead of the SCORM one.
     */
    private boolean isAicc;
    private WebView tokenWebView;

    /**
     * Every callback except onProgress receives this player's sourceType.
     */
    public interface VideoPlayerListener {
        void onCompleted(int sourceType);

        void onPrepared(int sourceType);

        void onProgress(NPVideoView videoView);

        void onStarted(int sourceType);

        void onPaused(int sourceType);

        void onReadyToPlay(int sourceType);
    }

    public int sourceType;

    /**
     * Builds a player for a direct URL with an optional thumbnail; seek limiting and storageKey
     * come from the caller, and autoPlay stays false.
     */
    public VideoPlayerView(Context context, String videoUri, String thumbUrl, int sourceType, String storageKey, boolean seekLimited) {
        super(context);
        this.context = context;
        this.videoUri = videoUri;
        this.thumbUrl = thumbUrl;
        this.sourceType = sourceType;
        this.storageKey = storageKey;
        this.seekLimited = seekLimited;
        this.activity = (NPMainActivity) this.context;
        this.isAicc = this.activity.interactionType.equals("1");
        initPlayer();
    }

    /**
     * storageKey stays null and seekLimited false here, so seekWithinLimit passes every target
     * through.
     */
    public VideoPlayerView(Context context, String videoUri, String thumbUrl, int sourceType, boolean autoPlay) {
        super(context);
        this.context = context;
        this.videoUri = videoUri;
        this.thumbUrl = thumbUrl;
        this.sourceType = sourceType;
        this.autoPlay = autoPlay;
        this.activity = (NPMainActivity) this.context;
        this.isAicc = this.activity.interactionType.equals("1");
        initPlayer();
    }

    /**
     * A videoUri starting with "http" is played directly; any other value is taken as a media id
     * and resolved through getEvidData, and MediaResponseCallback runs setupPlayer once the URL is
     * known.
     */
    public VideoPlayerView(Context context, String videoUri, int sourceType, String storageKey, boolean seekLimited) {
        super(context);
        this.context = context;
        this.sourceType = sourceType;
        this.storageKey = storageKey;
        this.seekLimited = seekLimited;
        this.activity = (NPMainActivity) this.context;
        this.isAicc = this.activity.interactionType.equals("1");
        if (videoUri.startsWith("http")) {
            this.videoUri = videoUri;
            init(true);
            // The loading overlay stays visible until onPrepared hides it. sourceType 3 has none.
            if (this.npVideoLoadingLayout != null) this.npVideoLoadingLayout.setVisibility(RelativeLayout.VISIBLE);
            return;
        }
        init(false);
        this.mediaId = videoUri;
        this.getEvidData();
    }

    /**
     * Loads the given page in the layout's error web view and makes it visible.
     */
    final void showErrorPage(String url) {
        WebView errorWebView = this.findViewById(R.id.ivmeErrorWebView);
        errorWebView.loadUrl(url);
        errorWebView.setVisibility(WebView.VISIBLE);
    }

    /**
     * Inflates the layout into this view and looks up its children; sourceType 3 skips the
     * overlays and the play button, so those fields stay null for it.
     */
    private void init(boolean setupPlayer) {
        View vLayout = LayoutInflater.from(getContext()).inflate(R.layout.np_media_view_layout, this);
        this.npVideoView = vLayout.findViewById(R.id.npVideoView);
        if (this.sourceType != 3) {
            this.npVideoLoadingLayout = vLayout.findViewById(R.id.npVideoLoadingLayout);
            this.videoPlayPauseLayout = vLayout.findViewById(R.id.videoPlayPauseLayout);
            this.imageButtonPlay = vLayout.findViewById(R.id.imageButtonPlay);
        }
        this.tokenWebView = vLayout.findViewById(R.id.tokenWebView);
        // Seeking follows the activity's enableSoundCursor, and pausing follows enableTogglePlay.
        setEnableSoundCursor(((NPMainActivity) this.context).enableSoundCursor);
        setEnableTogglePlay(((NPMainActivity) this.context).enableTogglePlay);
        if (setupPlayer) {
            setupPlayer();
        }
    }

    private void initPlayer() {
        View vLayout = LayoutInflater.from(getContext()).inflate(R.layout.np_media_view_layout, this);
        this.npVideoView = vLayout.findViewById(R.id.npVideoView);
        if (this.sourceType != 3) {
            this.npVideoLoadingLayout = vLayout.findViewById(R.id.npVideoLoadingLayout);
            this.videoPlayPauseLayout = vLayout.findViewById(R.id.videoPlayPauseLayout);
            this.imageButtonPlay = vLayout.findViewById(R.id.imageButtonPlay);
        }
        this.tokenWebView = vLayout.findViewById(R.id.tokenWebView);
        setEnableSoundCursor(((NPMainActivity) this.context).enableSoundCursor);
        setEnableTogglePlay(((NPMainActivity) this.context).enableTogglePlay);
        setupPlayer();
    }

    /**
     * Draws each character uniformly from 36 symbols (digits and lowercase letters) with
     * SecureRandom; a length of 8 gives 36^8 possible values.
     */
    private static String generateNonce(int length) {
        SecureRandom rnd = new SecureRandom();
        StringBuilder buf = new StringBuilder(length);
        String symbols = "0123456789qwertyuiopasdfghjklzxcvbnm";
        for (int i = 0; i < length; i++) buf.append(symbols.charAt(rnd.nextInt(symbols.length())));
        return buf.toString();
    }

    /**
     * Looks the overlay up by id on each call; if it is not found, nothing happens.
     */
    public void hideLoading() {
        this.npVideoLoadingLayout = findViewById(R.id.npVideoLoadingLayout);
        if (this.npVideoLoadingLayout != null) this.npVideoLoadingLayout.setVisibility(GONE);
    }

    /**
     * Registers this view for prepare, completion and error events before setting the URI, so the
     * new source's callbacks reach it. sourceType 3 is then hidden and gets no touch handling;
     * sourceType 2 loads its thumbnail with AQuery when thumbUrl is non-empty.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupPlayer() {
        this.npVideoView.setOnPreparedListener(this);
        this.npVideoView.setOnCompletionListener(this);
        this.npVideoView.setOnErrorListener(this);
        this.npVideoView.setVideoURI(Uri.parse(videoUri));
        if (this.sourceType == 3) {
            setVisibility(INVISIBLE);
            return;
        }
        if (this.sourceType == 2) {
            this.thumbImage = findViewById(R.id.thumbImage);
            if (this.thumbUrl != null && this.thumbUrl.length() > 0) {
                new AQuery(this.thumbImage).id(this.thumbImage).image(this.thumbUrl);
            }
        }
        // imageButtonPlay is null only for sourceType 3, which has already returned above.
        imageButtonPlay.setImageResource(R.drawable.play_big);
        this.npVideoView.setOnTouchListener(new PlayPauseTouchListener(this));
    }

    /**
     * The first tick comes after 100 ms, and ProgressRunnable then reposts itself; two calls
     * without stopProgressTimer between them queue two loops.
     */
    public void startProgressTimer() {
        mHandler.postDelayed(this.progressRunnable, 100);
    }

    /**
     * Clearing the prepared listener stops this view's onPrepared from receiving later prepare
     * events.
     */
    public void release() {
        this.npVideoView.stopPlayback();
        setVisibility(GONE);
        this.npVideoView.seekTo(0);
        this.npVideoView.setOnPreparedListener(null);
    }

    /**
     * Removes every pending post of progressRunnable, so any number of queued loops stop.
     */
    public void stopProgressTimer() {
        mHandler.removeCallbacks(this.progressRunnable);
    }

    /**
     * With seekLimited, a target past max is ignored: max 30000 allows 25000 but drops 40000.
     * Without it, every target is passed on.
     */
    public void seekWithinLimit(int position) {
        if (!seekLimited || getMax() >= position) {
            npVideoView.seekTo(position);
        }
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return this.npVideoView.getBufferPercentage();
    }

    @Override
    public int getCurrentPosition() {
        return this.npVideoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return this.npVideoView.getDuration();
    }

    /**
     * Shows the loading overlay, then asks for a token if the activity holds none, or asks
     * directly for the media URL; TokenResponseCallback stores the token and calls back here,
     * which then takes the media branch.
     */
    public void getEvidData() {
        // sourceType 3 has no loading overlay.
        if (this.npVideoLoadingLayout != null) this.npVideoLoadingLayout.setVisibility(VISIBLE);

        if (((NPMainActivity) this.context).evidToken == null) {
            HttpFetcher.fetch(this.getTokenUrl(), new TokenResponseCallback(this));
        } else {
            getMediaUrl();
        }
    }

    /**
     * Works in whole seconds; within 5 seconds of the end it returns "0". For example, at 118 s of
     * 120 s, 118 + 5 > 120 gives "0", and at 60 s it gives "60".
     */
    public String getLastLocation() {
        int lastLocation = this.npVideoView.getCurrentPosition() / 1000;
        if (lastLocation + 5 > this.npVideoView.getDuration() / 1000) {
            return "0";
        }
        return String.valueOf(lastLocation);
    }

    public int getMax() {
        return this.max;
    }

    /**
     * Percent watched, from whole seconds: 45.9 s of 90 s gives 45 / 90 * 100 = 50. A duration
     * under one second divides by zero in float; infinity casts to Integer.MAX_VALUE, which is
     * capped to 100, and NaN casts to 0.
     */
    public int getMediaScore() {
        int score = (int) (((float) (this.npVideoView.getCurrentPosition() / 1000)) / ((float) (this.npVideoView.getDuration() / 1000)) * 100.0f);
        return score > 100 ? 100 : score;
    }

    /**
     * A score above 95 counts as "C"; anything else, including exactly 95, counts as "I".
     */
    public String getMediaStatus() {
        if (getMediaScore() > 95) {
            return "C";
        }
        return "I";
    }

    /**
     * Requests evidServiceUrl + "video/" + mediaId with the activity's token as a query parameter;
     * the reply goes to MediaResponseCallback.
     */
    public void getMediaUrl() {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(activity.evidServiceUrl + "video/" + this.mediaId).newBuilder();
        urlBuilder.addQueryParameter("token", activity.evidToken);
        HttpFetcher.fetch(
                urlBuilder.build().toString(),
                new MediaResponseCallback(this));
    }

    public int getSourceType() {
        return this.sourceType;
    }

    /**
     * Each call replaces nonce before building the auth/token URL with clientId, nonce and the
     * fixed redirectUri.
     */
    public String getTokenUrl() {
        this.nonce = generateNonce(8);
        HttpUrl.Builder urlBuilder = HttpUrl.parse(activity.evidServiceUrl + "auth/token").newBuilder();
        urlBuilder.addQueryParameter("clientId", activity.evidClientId);
        urlBuilder.addQueryParameter("nonce", this.nonce);
        urlBuilder.addQueryParameter("redirectUri", "http://npevid");
        return urlBuilder.build().toString();
    }

    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public boolean isPlaying() {
        return this.npVideoView.isPlaying();
    }

    /**
     * finished is set whether or not the delegate is notified; the refresh icon is set only when
     * the pause overlay exists, which excludes sourceType 3.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (!(this.delegate == null || this.completionSuppressed)) {
            this.mHandler.removeCallbacks(this.progressRunnable);
            this.delegate.onCompleted(this.sourceType);
        }
        this.finished = true;
        if (this.videoPlayPauseLayout != null) {
            this.imageButtonPlay.setImageResource(R.drawable.refresh_big);
        }
    }

    /**
     * Removes queued progress ticks so the handler stops calling into a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(this.progressRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Returning true marks the error as handled, so VideoView shows no dialog of its own and does
     * not call onCompletion. Errors on a .mp3 URI are only logged; others also open the error
     * dialog with a retry listener.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (this.videoUri.endsWith(".mp3")) {
            Log.wtf(VideoPlayerView.class.getName(), "onError: MP3 dosyas\u0131 y\u00fcz\u00fcnden hata what: " + what + " extra: " + extra);
            return true;
        }
        Log.wtf(VideoPlayerView.class.getName(), "onError: : " + what + " extra: " + extra);
        ErrorDialogFragment dialog = this.activity.showErrorDialog();
        dialog.setOnClickListener(new ErrorDialogRetryListener(this,dialog));
        return true;
    }

    /**
     * For sourceType 2, it hides the thumbnail, resumes from the saved session position (seconds
     * scaled to milliseconds, so 12.5 becomes 12500) unless the activity is refreshing, loads max,
     * and starts playback. Any exception, such as an unparsable stored number, skips the remaining
     * steps and leaves prepared false.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {

            this.npVideoView.requestFocus();
            hideLoading();
            this.finished = false;
            if (this.sourceType == 2) {
                this.thumbImage.setVisibility(GONE);
                this.npVideoView.setVisibility(VISIBLE);
                if (this.isAicc) {
                    if (activity.getAiccSession().getPositionMap().containsKey(storageKey)) {
                        int tm = (int) (Double.parseDouble(activity.getAiccSession().getPositionMap().get(storageKey)) * 1000.0d);
                        // On a refresh, the stored position is not applied.
                        if (!activity.isRefresh) {
                            this.npVideoView.seekTo(tm);
                        }
                    }
                    if (activity.getAiccSession().getMaxPositionMap().containsKey(this.storageKey)) {
                        this.max = (int) (Double.parseDouble(activity.getAiccSession().getMaxPositionMap().get(this.storageKey)) * 1000.0d);
                    }
                } else {
                    if (activity.getScormSession().getPositionMap().containsKey(storageKey)) {
                        int tm = (int) (Double.parseDouble(activity.getScormSession().getPositionMap().get(storageKey)) * 1000.0d);
                        if (!activity.isRefresh) {
                            this.npVideoView.seekTo(tm);
                        }
                    }
                    if (activity.getScormSession().getMaxPositionMap().containsKey(storageKey)) {
                        this.max = (int) (Double.parseDouble(activity.getScormSession().getMaxPositionMap().get(storageKey)) * 1000.0d);
                    }
                }
                this.npVideoView.start();
            }
            if (this.delegate != null) {
                this.delegate.onPrepared(this.sourceType);
            }
            // With autoPlay, playback starts and jumps to startPosition without the progress
            // timer; otherwise only the progress timer starts here, and sourceType 2 is already
            // playing from the step above.
            if (this.autoPlay) {
                this.npVideoView.start();
                this.npVideoView.seekTo(this.startPosition);
            } else {
                this.startProgressTimer();
            }
            this.prepared = true;
        } catch (Exception e) {
        }
    }

    /**
     * The timer stops only if the video was playing, but a set delegate is told onPaused and the
     * overlay is shown in either case.
     */
    @Override
    public void pause() {
        if (this.npVideoView.isPlaying()) {
            this.npVideoView.pause();
            stopProgressTimer();
        }
        if (this.delegate != null) {
            this.delegate.onPaused(this.sourceType);
            setVideoPlayPauseLayout(false);
        }
    }

    /**
     * Ignored when seeking is disabled; unlike seekWithinLimit, it does not check max.
     */
    @Override
    public void seekTo(int i) {
        if (this.soundCursorEnabled) {
            this.npVideoView.seekTo(i);
        }
    }

    public void setDelegate(VideoPlayerListener videoPlayerListener) {
        delegate = videoPlayerListener;
    }

    public void setEnableTogglePlay(boolean enabled) {
        this.togglePlayEnabled = enabled;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * The overlay is shown while paused and hidden while playing; sourceType 3 has no overlay, so
     * the call does nothing.
     */
    public void setVideoPlayPauseLayout(boolean playing) {
        if (this.videoPlayPauseLayout != null) {
            this.videoPlayPauseLayout.setVisibility(playing ? GONE : VISIBLE);
        }
    }

    /**
     * Does nothing if the video is already playing, so repeated calls do not stack progress
     * timers; the overlay is hidden only when a delegate is set.
     */
    @Override
    public void start() {
        if (!this.npVideoView.isPlaying()) {
            this.npVideoView.start();
            startProgressTimer();
            if (this.delegate != null) {
                this.delegate.onStarted(this.sourceType);
                setVideoPlayPauseLayout(true);
            }
        }
    }

    @Override
    public boolean canPause() {
        return this.togglePlayEnabled;
    }

    @Override
    public boolean canSeekBackward() {
        return this.soundCursorEnabled;
    }

    @Override
    public boolean canSeekForward() {
        return this.soundCursorEnabled;
    }

    public void setEnableSoundCursor(boolean enabled) {
        this.soundCursorEnabled = enabled;
    }


    /**
     * A single ProgressRunnable per view, so the start and stop calls post and remove the same
     * object; it is initialized before any constructor body runs.
     */
    private Runnable progressRunnable = new ProgressRunnable(this);



}
