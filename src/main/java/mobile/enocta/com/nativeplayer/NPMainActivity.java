/*
 * Runs a course player screen that shows either a paged course loaded over the network or a single
 * audio/video item, and keeps learner progress in an AICC session (interactionType "1") or a SCORM
 * session (most other branches, with "3" and "-4" checked explicitly). onCreate reads the launch
 * extras, builds the session and then either adds a media overlay or starts a ContentLoader whose
 * onCourseLoaded callback fills the page lists, restores visited flags and offers resume or
 * restart. Page changes go through openPage, which saves the leaving page's media position, fires
 * web page events and updates the tree view. finishWithSave writes the session, broadcasts it to
 * the host app and finishes, while Timer and CountDownTimer fields drive polling, periodic SCORM
 * saves and a 20-minute idle timeout.
 */
package mobile.enocta.com.nativeplayer;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;
import mobile.enocta.com.nativeplayer.DataModels.Comment;
import mobile.enocta.com.nativeplayer.DataModels.CourseModel;
import mobile.enocta.com.nativeplayer.DataModels.LetterGroup;
import mobile.enocta.com.nativeplayer.DataModels.MenuItem;
import mobile.enocta.com.nativeplayer.DataModels.ScormDataModel;
import mobile.enocta.com.nativeplayer.DataModels.AiccSession;
import mobile.enocta.com.nativeplayer.DataModels.ScriptItem;
import mobile.enocta.com.nativeplayer.DataModels.WordEntry;
import mobile.enocta.com.nativeplayer.UIObjects.Views.LoadingView;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPFragmentPager;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPTreeView;
import mobile.enocta.com.nativeplayer.UIObjects.Views.VideoPlayerView;
import mobile.enocta.com.nativeplayer.adapters.CoursePagesAdapter;
import mobile.enocta.com.nativeplayer.ui.CourseLastPageDialog;
import mobile.enocta.com.nativeplayer.ui.ImagePageFragment;
import mobile.enocta.com.nativeplayer.ui.NPMediaFragment;
import mobile.enocta.com.nativeplayer.ui.NPWebViewFragment;
import mobile.enocta.com.nativeplayer.ui.QuestionPageFragment;
import mobile.enocta.com.nativeplayer.dialogs.ErrorDialogFragment;
import mobile.enocta.com.nativeplayer.dialogs.ExitDialogFragment;
import mobile.enocta.com.nativeplayer.dialogs.StartDialogFragment;
import mobile.enocta.com.nativeplayer.dialogs.TimeoutDialogFragment;
import mobile.enocta.com.nativeplayer.utils.StringUtils;
import mobile.enocta.com.nativeplayer.net.ContentLoader;

/**
 * Also acts as the ContentLoader callback target, the tree view's delegate for
 * next/prev/exit/play/seek, and the root layout's touch listener.
 */
public class NPMainActivity extends FragmentActivity implements ContentLoader.ContentListener, NPTreeView.TreeViewDelegate, View.OnTouchListener {

    //region FIELDS
    public String interactionType;
    public String interactionId;
    public String unitId;
    public String userId;
    public String activityId;
    public CourseModel courseConfig;

    private String aiccData;
    private AiccSession aiccSession;
    public ScormDataModel scormSession;

    /**
     * Numeric course kind from the extras; 2 and 4 mark audio/video launches, and 6 forces the
     * final-score dialog on the last page.
     */
    public int courseType;
    /**
     * Copy of the table-of-contents pages in order, each given its own position as index by
     * onCourseLoaded; buildNotes and indexOfPageInList look pages up here.
     */
    private ArrayList<ChoiceOption> pages;
    /**
     * Every course item from the model's full item list, handed to the tree view as its page list.
     */
    private ArrayList<ChoiceOption> pageItems;
    /**
     * Words from all letter groups, flattened in group order, filled only when the course shows
     * the select menu.
     */
    private ArrayList<WordEntry> subItems;
    /**
     * Tree view menu entries built from the stored session comments, one per comment.
     */
    private ArrayList<MenuItem> notes;

    private View npArrowImage;

    FrameLayout wonkLayout;
    public NPFragmentPager npFragmentPager;
    public NPTreeView npTreeViewLayout;
    private RelativeLayout rootLayout;
    private ExitDialogFragment exitDialog;
    private TimeoutDialogFragment timeoutDialog;
    private CourseLastPageDialog lastPageDialog;
    StartDialogFragment resultDialog;
    private VideoPlayerView mediaView;
    private LoadingView loadingView;
    private ContentLoader courseLoader;
    private CoursePagesAdapter mFragmentPagerAdapter;
    private Timer saveTimer;
    private TimerTask saveTask;
    private TimerTask pollTask;
    private Timer pollTimer;
    private CountDownTimer idleTimer;

    public String projectPath;
    public String token;
    private String mediaUrl;
    private String mediaThumbnail;

    /**
     * Number of table-of-contents pages; loops over pages and fragments use it as their bound, so
     * it stays 0 until a course loads.
     */
    private int pageCount;

    private boolean navigating;

    public String aiccSystemId;

    private String languageCode;

    public String courseTitle;
    public String evidClientId;
    public String evidServiceUrl;
    public String appCompanyName;
    private String broadcastAction;
    private String broadcastAppId;
    private ComponentName broadcastComponent;
    public String companyUniqueName;

    public int screenHeight;
    public int screenWidth;

    public String currentPageId;
    /**
     * Zero-based index of the page last opened by openPage; the tree view is always given this
     * value plus one.
     */
    int currentIndex;
    /**
     * Index of the last page matched by findPageIndex; openSavedPage reads it to decide whether to
     * open page 0 directly.
     */
    public int pendingPageIndex;

    public boolean isRefresh = false;
    public int zeroUnused = 0;

    /**
     * Counts page leaves from web pages; every fifth one commits the SCORM session.
     */
    private int navigationCount = 0;

    public String evidToken;

    public boolean isStarted;

    public ArrayList<ScriptItem> apiFunctions = new ArrayList<>();

    public boolean enableSoundCursor = true;
    public boolean enableTogglePlay = true;

    public boolean isMedia = false;

    public boolean isCmsLaunch = false;
    //endregion

    //region BASE METHODS
    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the chosen locale already applies when the layout and strings
        // are inflated.
        super.attachBaseContext(wrapLocale(newBase));
    }

    /**
     * Builds a context whose resources use the language saved in the player's preferences, falling
     * back to "tr" when nothing is stored, and also sets it as the JVM default locale.
     */
    private Context wrapLocale(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("NATIVE_PLAYER_LANGUAGE_PREFS", Context.MODE_PRIVATE);
        String defaultlanguage = sharedPref.getString("NATIVE_PLAYER_LANGUAGE", "tr");
        // Guards against a null stored value so the Locale constructor always gets a language.
        defaultlanguage = defaultlanguage == null ? "tr" : defaultlanguage;

        Locale newLocale = new Locale(defaultlanguage);
        Locale.setDefault(newLocale);

        // API levels above N get a new configuration context; older ones have their shared
        // resources configuration changed in place and the same context returned.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            return createLocaleContext(context, newLocale);
        }
        return setLocaleConfig(context, newLocale);
    }

    /**
     * Calls must keep this order: views are bound before the extras are read because the media
     * branch touches the tree view, and the session must exist before a media start position is
     * read from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_npmain);

        enableFullscreen();

        // Keeps the screen on for the whole course so the display does not sleep during long pages
        // or videos.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Screen size in pixels is captured once here; computeScale and getLetterboxSpace later
        // fit the course window into it.
        Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        // Pulse task runs every second from the start, independent of course loading; stopTimers
        // cancels it.
        pollTask = new CoursePulseTask(this);
        pollTimer = new Timer();
        pollTimer.schedule(pollTask, 0, 1000);

        bindViews();

        // When the extras are missing or incomplete the activity logs and finishes without
        // building any session.
        if (readIntentExtras()) {
            // A CMS launch carries no session data, so it runs on an empty AICC session.
            if (!isCmsLaunch) {
                createSession();
            } else {
                interactionType = "1";
                aiccSession = new AiccSession(0, 0, 0);
                aiccSession.startTime = System.currentTimeMillis();
            }
            if (isMedia) {
                // Media type 2 is passed for course type 2 and 3 otherwise, so course type 4 gets
                // 3.
                int typeId = 3;
                if (courseType == 2) {
                    typeId = 2;
                }
                mediaView = new VideoPlayerView(this, mediaUrl, mediaThumbnail, typeId, true);

                RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mediaView.setLayoutParams(mainParams);

                addOverlay(mediaView);

                npTreeViewLayout.isMedia = true;
                findViewById(R.id.npNavBarBtn).bringToFront();
                npTreeViewLayout.bringToFront();
                npTreeViewLayout.setCourseTitle(courseTitle);

                // The location comes from the session in use. The literal text "null" stored as a
                // location is treated as position 0.
                String startString = interactionType.equals("1") ? aiccSession.getLessonLocation() : scormSession.location;
                // Any empty or missing location starts the media from the beginning.
                if (startString == null || startString.length() == 0 || startString.equalsIgnoreCase("null")) {
                    startString = "0";
                }
                final float startSeconds = Float.valueOf(startString);
                // The cast applies to startSeconds before the multiplication, so fractions are
                // dropped first: a stored "12.7" gives 12 and then 12000 ms.
                mediaView.startPosition = (int) startSeconds * 1000;

            } else {
                startLoading();
            }
        } else {
            Log.e("MISSIN OR INVALID DATA", "THERE ARE MISSING DATA PLEASE PUT EXTRA ALL THE REQUEIRED DATA");
            finish();
        }
    }

    /**
     * Copies the current configuration rather than changing it, so the original context's
     * resources stay as they were.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private Context createLocaleContext(Context context, Locale newLocale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(newLocale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Used on API N and lower; it changes the configuration of the given context's resources and
     * returns that same context.
     */
    private Context setLocaleConfig(Context context, Locale newLocale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = newLocale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Non-cancelable start dialog shown through the framework fragment manager under the tag
     * "dialog".
     */
    private void showResultDialog(String name, String progress, String score, String type) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        resultDialog = StartDialogFragment.newInstance(name, progress, score, type);
        resultDialog.setCancelable(false);
        resultDialog.show(fragmentTransaction, "dialog");
    }

    /**
     * Turns session comments into menu items labelled with the page position and title, e.g. a
     * comment on the third of ten pages titled "Intro" gets "3/10 Intro". Reads pages, so it must
     * run after that list is built; a null list gives an empty result.
     */
    private ArrayList<MenuItem> buildNotes(ArrayList<Comment> commentList) {
        ArrayList<MenuItem> result = new ArrayList<>();
        if (commentList != null) {
            for (int i = 0; i < commentList.size(); i++) {
                String pageId = commentList.get(i).pageId;
                int pageIndex = indexOfPageInList(pageId);
                // indexOfPageInList returns 0 for an unknown page id, so such a comment is
                // labelled as the first page.
                String pageText = pageIndex + 1 + "/" + getPageCount() + " " + pages.get(pageIndex).title;
                String text = StringUtils.decodeNewlines(commentList.get(i).text);
                result.add(new MenuItem(pageId, pageText, text, i));
            }
        }
        return result;
    }

    private void addOverlay(View view) {
        RelativeLayout layout = findViewById(R.id.npMainActivityLayout);
        layout.addView(view);
    }

    private void removeOverlay(View view) {
        RelativeLayout layout = findViewById(R.id.npMainActivityLayout);
        layout.removeView(view);
    }

    /**
     * Fits the course window into the screen by taking the smaller of the width and height ratios
     * as the scale and records which side limited it. Example: screen 1920x1080, course 1024x768
     * gives width ratio 1.875 and height ratio 1.40625, so scale is 1.40625, layoutIndex 0 and
     * pageSpan 141. It then builds margins for the logo layout from the leftover space.
     */
    private void computeScale() {
        float courseWidth = courseConfig.winWidth;
        float courseHeight = courseConfig.winHeight;
        float availableWidth = screenWidth;
        float availableHeight = screenHeight;
        // y is the width ratio and x the height ratio; when y is the smaller or equal one it
        // becomes the scale and layoutIndex is 1, otherwise the height ratio wins and layoutIndex
        // is 0.
        float y = availableWidth / courseWidth;
        float x = availableHeight / courseHeight;
        int i;
        if (y <= x) {
            x = y;
            i = 1;
        } else {
            i = 0;
        }
        courseConfig.scale = x;
        courseConfig.layoutIndex = i;
        // Scale as a rounded percentage, e.g. 1.40625 becomes 141.
        courseConfig.pageSpan = (int) Math.round((double) (100.0f * courseConfig.scale));

        // Leftover height after scaling, made positive; in the 1920x1080 example 1080 - 768 *
        // 1.40625 = 0.
        int space = (int) (screenHeight - (courseConfig.winHeight * x));
        if (space < 0) {
            space *= -1;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Must run after courseConfig.scale is set above, since getLetterboxSpace reads it.
        int letterbox = getLetterboxSpace();
        // Height-limited case: letterbox is split into left and right margins and space into top
        // and bottom, with one extra pixel on the right or bottom when a half would lose an odd
        // pixel. In the example letterbox 487 is odd and space 0 is even, giving margins 243, 0,
        // 243, 1.
        if (i == 0) {
            if (letterbox % 2 == 1 && space % 2 == 1) {
                layoutParams.setMargins(letterbox / 2, space / 2, (letterbox / 2) + 1, space / 2);
            } else if ((letterbox % 2 == 1 && space % 2 == 0) || (letterbox % 2 == 0 && space % 2 == 1)) {
                layoutParams.setMargins(letterbox / 2, space / 2, letterbox / 2, (space / 2) + 1);
            } else {
                layoutParams.setMargins(letterbox / 2, space / 2, letterbox / 2, space / 2);
            }
        } else {
            // Width-limited case: space is recomputed from the width, used whole for the left and
            // right margins, and the letterbox is split into top and bottom, again adding one
            // pixel where a value is odd.
            space = (int) (screenWidth - (courseConfig.winWidth * x));
            if (space < 0) {
                space *= -1;
            }
            if (letterbox % 2 == 1 && space % 2 == 1) {
                layoutParams.setMargins(space, letterbox / 2, space + 1, (letterbox / 2) + 1);
            } else if (letterbox % 2 == 1 && space % 2 == 0) {
                layoutParams.setMargins(space, letterbox / 2, space, (letterbox / 2) + 1);
            } else if (letterbox % 2 == 0 && space % 2 == 1) {
                layoutParams.setMargins(space, letterbox / 2, space + 1, letterbox / 2);
            } else {
                layoutParams.setMargins(space, letterbox / 2, space, letterbox / 2);
            }
        }
        // Layout parameters are only stored on the course model here; nothing in this activity
        // applies them.
        courseConfig.logoLayoutParams = layoutParams;
    }

    /**
     * Saves first so the exit dialog shows the session's current numbers.
     */
    private void showScoreDialog() {
        saveProgress();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        String scoreText;
        String progressText;
        // AICC passes its session score as the progress text with a fixed "0" score, while SCORM
        // passes both of its own values.
        if (interactionType.equals("1")) {
            progressText = String.valueOf(aiccSession.getScore());
            scoreText = "0";
        } else {
            scoreText = String.valueOf(scormSession.getScore());
            progressText = String.valueOf(scormSession.getProgress());
        }
        exitDialog = ExitDialogFragment.newInstance(scoreText, progressText, interactionType);
        exitDialog.show(fragmentTransaction, "dialog");
    }

    /**
     * The loading overlay stays on screen until onCourseLoaded or onFailure stops it.
     */
    final void startLoading() {
        courseLoader = new ContentLoader(projectPath, token, courseType, this);
        courseLoader.startLoading();
        loadingView = new LoadingView(this, false);
        addOverlay(loadingView);
    }

    /**
     * Returns true for either a CMS launch URI or an extras bundle carrying all nine required
     * keys; any other bundle, or none, returns false and onCreate finishes.
     */
    private boolean readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return false;
        } else if (extras.containsKey("NPCmsData")) {
            isCmsLaunch = true;

            // Only project path, course type and token come from the URI; Integer.valueOf throws
            // if courseType is absent or not a number.
            Uri uri = Uri.parse(extras.getString("NPCmsData"));
            projectPath = uri.getQueryParameter("projectPath");
            // A CMS launch never sets isMedia, so it always loads paged content.
            courseType = Integer.valueOf(uri.getQueryParameter("courseType"));
            token = uri.getQueryParameter("token");
            return true;
        } else if (extras.containsKey("NPCourseBaseHtmlURL") &&
                extras.containsKey("NPUserToken") &&
                extras.containsKey("NPUserID") &&
                extras.containsKey("NP_AICC_OR_SCORM_SYSTEM_ID") &&
                extras.containsKey("NP_INTERACTION_ID") &&
                extras.containsKey("NPUnitID") &&
                extras.containsKey("NPCourseType") &&
                extras.containsKey("NPActivityID") &&
                extras.containsKey("NP_IS_STARED")) {

            projectPath = extras.getString("NPCourseBaseHtmlURL");
            projectPath = projectPath.replace("https", "http");
            projectPath = projectPath.replace("http", "https");
            token = extras.getString("NPUserToken");
            userId = extras.getString("NPUserID");

            appCompanyName = extras.getString("ARG_APP_COMPANY_NAME");
            companyUniqueName = extras.getString("NPUserCompUniqueName");

            aiccSystemId = extras.getString("NP_AICC_OR_SCORM_SYSTEM_ID");
            interactionId = extras.getString("NP_INTERACTION_ID");
            interactionType = extras.getString("NP_INTERACTION_TYPE");
            unitId = extras.getString("NPUnitID");
            courseType = extras.getInt("NPCourseType");
            activityId = extras.getString("NPActivityID");
            isStarted = extras.getBoolean("NP_IS_STARED");
            aiccData = extras.getString("NP_AICC_OR_SCORM_DATA");
            courseTitle = extras.getString("NPCourseTitle", "");

            evidClientId = extras.getString("EVID_CLIENT_ID", "");
            evidServiceUrl = extras.getString("EVID_SERVIVE_URL", "");
            broadcastAction = extras.getString("ARG_BROAD_CAST_ACTION", null);
            broadcastAppId = extras.getString("ARG_BROAD_CAST_APPLICATION_ID", null);
            broadcastComponent = extras.getParcelable("BROADCAST_COMPONENT_NAME");

            // Optional extras fall back to defaults here: empty strings for course title and the
            // evid fields, null for the broadcast action and app id, and "tr" for the language.
            languageCode = extras.getString("ARG_APP_LANGUAGE_CODE", "tr");

            // Audio/video course types read their media URL and thumbnail and switch the activity
            // into media mode.
            if (courseType == 4 || courseType == 2) {
                mediaThumbnail = extras.getString("NPAudioOrVideoThumbnail");
                mediaUrl = extras.getString("NPAudioOrVideoURL");
                isMedia = true;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Views are looked up from the inflated layout, so this must follow setContentView; the tree
     * view gets this activity as its delegate before listeners are attached.
     */
    private void bindViews() {
        rootLayout = findViewById(R.id.npMainActivityLayout);
        npFragmentPager = findViewById(R.id.npFragmentPager);
        npTreeViewLayout = findViewById(R.id.npTreeViewLayout);
        npTreeViewLayout.setDelegate(this);

        npArrowImage = findViewById(R.id.npArrowImage);
        wonkLayout = findViewById(R.id.layout_wonk);

        setupListeners();
    }

    /**
     * Writes the current state into the session in use without sending it; sendCourseData later
     * serializes and broadcasts it.
     */
    private void saveProgress() {
        // For AICC, answers are synced first so the objectives list is current before the score is
        // updated.
        if (interactionType.equals("1")) {
            syncAnswers();
            aiccSession.endTime = System.currentTimeMillis();
            aiccSession.setLessonLocation(currentPageId);
            aiccSession.setCommand("putParam");
            // In media mode the location, score and status come from the media player view instead
            // of the page model.
            if (isMedia) {
                aiccSession.setLessonLocation(mediaView.getLastLocation());
                aiccSession.setScore(mediaView.getMediaScore());
                aiccSession.setLessonStatus(mediaView.getMediaStatus());
            } else {
                aiccSession.setLessonLocation(currentPageId);
                if (courseConfig != null) {
                    aiccSession.updateScore(courseConfig.passThreshold, courseConfig.tocItems.size(), courseConfig.emptyTitleIds);
                }
            }
            // Comments from the tree view replace the session's comments on every save.
            aiccSession.setComments(npTreeViewLayout.getComments());
        } else {
            commitScorm();
        }
    }

    /**
     * Measures, in pixels, how far the scaled course falls short of the screen along the side that
     * is not filled, using the scale truncated to two decimals. In the 1920x1080 example the scale
     * 1.40625 becomes 1.40, and the width check picks 1920 - (int)(1024 * 1.40) = 1920 - 1433 =
     * 487.
     */
    private int getLetterboxSpace() {
        float availableWidth = screenWidth;
        float availableHeight = screenHeight;
        float courseWidth = courseConfig.winWidth;
        float courseHeight = courseConfig.winHeight;
        try {
            // Truncate the scale to two decimals.
            float d = ((int) (100 * courseConfig.scale));
            // Both branches below return the absolute difference between the available size and
            // the truncated scaled size; any exception inside the try returns -1.
            float s = d / 100;
            if (s > 1) {
                if (availableWidth / courseWidth > availableHeight / courseHeight) {
                    return (int) Math.abs(availableWidth - ((int) (courseWidth * s)));
                } else {
                    return (int) Math.abs(availableHeight - ((int) (courseHeight * s)));
                }
            } else {
                if (availableWidth / courseWidth > availableHeight / courseHeight) {
                    return Math.abs(((int) availableWidth) - ((int) (courseWidth * s)));
                } else {
                    return Math.abs(((int) (courseHeight * s)) - ((int) availableHeight));
                }
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Page changes from the pager are handled by PagerListener, which receives this activity.
     */
    private void setupListeners() {
        rootLayout.setOnTouchListener(this);
        npFragmentPager.addOnPageChangeListener(new PagerListener(this));
    }

    /**
     * Hides the status bar for the whole window.
     */
    private void enableFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    //endregion

    // region PUBLIC METHODS

    public void sendInteraction(String interactionId) {
        // Nothing is broadcast when interactionId is null.
        Intent intent = createBroadcastIntent("courseData");
        // The broadcast type is always "courseData"; for a non-null id the session's interaction
        // text is sent with a "commit" command, and the session's own command is set to match.
        Log.wtf("NativePlayer" , "sendInteraction");

        String result = null;

        if (interactionId != null) {
            result = scormSession.getInteractionText(interactionId);
            scormSession.command = "commit";
            intent.putExtra("courseAiccOrScormData", result);
            intent.putExtra("command", "commit");
            broadcast(intent);
        }

    }

    /**
     * Loader failure path: stops the spinner but leaves the loading overlay in the layout, then
     * shows an error dialog whose click handling is given to ErrorDialogClickListener.
     */
    @Override
    public void onFailure() {
        loadingView.stopLoading();
        Log.e("NP", "getCourseDataDidFailWithError");
        ErrorDialogFragment errorDialog = showErrorDialog();
        // The listener is attached after show returns; if show failed, showErrorDialog may already
        // have finished the activity.
        errorDialog.setOnClickListener(new ErrorDialogClickListener(this, errorDialog));
    }

    /**
     * Shown under its own tag so it does not replace dialogs tagged "dialog".
     */
    public void showLastPageDialog(String position) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        lastPageDialog = CourseLastPageDialog.newInstance(position);
        lastPageDialog.show(fragmentTransaction, "lastPageDialog");
    }


    /**
     * Asks the pager for the next page; the pager's page change listener is left to perform the
     * open.
     */
    @Override
    public void onNextClicked() {
        setCurrentPage(currentIndex + 1);
    }


    /**
     * Exit from the tree view goes to the same score dialog as the back key.
     */
    @Override
    public void onExitClicked() {
        showScoreDialog();
    }

    /**
     * Only web and media pages toggle playback; other page types ignore the button.
     */
    @Override
    public void onPlayClicked(ImageButton button) {
        // Looks up the fragment for the current index each time, so it works after the pager
        // recreates fragments.
        Fragment fragment = getFragmentAt(currentIndex);
        if (fragment instanceof NPWebViewFragment) {
            ((NPWebViewFragment) fragment).togglePlayback();
        } else if (fragment instanceof NPMediaFragment) {
            ((NPMediaFragment) fragment).togglePlayback();
        }
    }

    /**
     * A key is added at most once and removed when visited is false. Only visits fire
     * "pageComplete" on the current web page.
     */
    public void setPageVisited(String key, boolean visited) {
        // The event is fired before the key is stored, on whatever page is current, even when the
        // key belongs to another page.
        if (visited) {
            Fragment fragment = getFragmentAt(currentIndex);
            if (fragment instanceof NPWebViewFragment) {
                ((NPWebViewFragment) fragment).fireListener("pageComplete", null);
            }
        }
        // AICC keeps visited keys in the session objectives and SCORM in correctLabels; the
        // contains check keeps each key listed once.
        if (interactionType.equals("1")) {
            if (!visited) {
                aiccSession.getObjectives().remove(key);
            } else if (!aiccSession.getObjectives().contains(key)) {
                aiccSession.getObjectives().add(key);
            }
        } else {
            if (!visited) {
                scormSession.correctLabels.remove(key);
            } else if (!scormSession.correctLabels.contains(key)) {
                scormSession.correctLabels.add(key);
            }
        }
        // The tree view is told about the key in both the visit and the unvisit case.
        npTreeViewLayout.setVisitedPage(key);
    }

    /**
     * Runs once the loader finishes: scales the layout, attaches the page adapter, builds pages,
     * items, words and notes, then restores answers and visited flags and decides between resume
     * and restart.
     */
    @Override
    public void onCourseLoaded(CourseModel model) {
        Log.e("NP", "getCourseDidFinishWithConfiguration");
        courseConfig = model;
        // Scale must be known before any page fragment is created by the adapter below.
        computeScale();

        loadingView.stopLoading();
        removeOverlay(loadingView);

        // The adapter gets the table-of-contents items, so pager positions match indexes in pages
        // and tocItems.
        mFragmentPagerAdapter = new CoursePagesAdapter(getSupportFragmentManager(), courseConfig.tocItems);
        npFragmentPager.setAdapter(mFragmentPagerAdapter);

        // Each page option gets its title, level 0 and its position; its existing flag is passed
        // back unchanged.
        pages = new ArrayList<ChoiceOption>();
        for (int i = 0; i < courseConfig.tocItems.size(); i++) {
            ChoiceOption option = courseConfig.tocItems.get(i);
            option.setItemFlag(option.title,0,i,option.isFlagged());
            pages.add(option);
        }

        // allItems holds plain objects here, so each is cast to ChoiceOption; a different type
        // would throw ClassCastException.
        pageItems = new ArrayList<ChoiceOption>();
        for (int i = 0; i < courseConfig.allItems.size(); i++) {
            ChoiceOption option = (ChoiceOption) courseConfig.allItems.get(i);
            getPageItems().add(option);
        }

        // Words get level 3 with their group index and position in the group, e.g. the second word
        // of the first group gets 3, 0, 1.
        subItems = new ArrayList<>();
        if (courseConfig.showSelectMenu && courseConfig.letterGroups != null) {
            for (int i = 0; i < courseConfig.letterGroups.size(); i++) {
                LetterGroup group = courseConfig.letterGroups.get(i);
                for (int j = 0; j < group.getWords().size(); j++) {
                    WordEntry entry = group.getWords().get(j);
                    entry.setItemLevels(entry.getWord(),3,i,j);
                    subItems.add(entry);
                }
            }
        }

        // Must be set before buildNotes, which prints it in each note label.
        pageCount = courseConfig.tocItems.size();

        // Notes come from whichever session is active, so createSession must already have run.
        notes = buildNotes(interactionType.equals("1") ? aiccSession.getComments() : scormSession.getComments());

        // The tree view's title, flags, letter groups and transcripts are set before setPages so
        // the page list is built with them.
        npTreeViewLayout.setCourseTitle(courseConfig.courseTitle);
        npTreeViewLayout.navigationEnabled = courseConfig.navigationEnabled;
        npTreeViewLayout.hasSpeechTab = courseConfig.showSelectMenu;
        npTreeViewLayout.letterGroups = courseConfig.letterGroups;
        npTreeViewLayout.transcripts = courseConfig.transcripts;
        npTreeViewLayout.setPages(getPageItems(), courseConfig.showSelectMenu, courseConfig.navigationEnabled, notes);
        npTreeViewLayout.totalPages = pageCount;
        npTreeViewLayout.lastPageControlEnabled = courseConfig.lastPageControlEnabled;

        // && binds tighter than ||, so the score is hidden for any AICC course, and for SCORM
        // types "3" or "-4" only when the content does not set the score.
        if (interactionType.equals("1") || (interactionType.equals("3") || interactionType.equals("-4")) && !courseConfig.scoreSetByContent)
            npTreeViewLayout.hideScore = true;

        // ensureAnswers seeds SCORM item states, markVisitedItems copies stored visits onto the
        // pages, and resumeOrStart then shows the dialog or restarts, so this order matters.
        if (courseConfig != null) {
            ensureAnswers();
            markVisitedItems();
            resumeOrStart();

            // Periodic three-minute saves run only for non-AICC sessions.
            if (!interactionType.equalsIgnoreCase("1"))
                startPeriodicSave();
        }
    }

    /**
     * Header children are updated first, so their flags are current when counted. Other
     * children are counted with whatever flag they already hold. An item is flagged only when
     * every child is, and an item with no children counts as complete (0 == 0). Every call reports
     * its result to setPageVisited.
     */
    public void updateItemVisited(ChoiceOption item) {
        // Example: a header with three children of which two are flagged sets its own flag to
        // false and calls setPageVisited with false, which removes its key.
        int count = 0;
        int size = item.children.size();
        for (int i = 0; i < size; i++) {
            ChoiceOption option = item.children.get(i);
            if (option.isHeader) {
                updateItemVisited(option);
            }
            if (option.flagged) {
                count++;
            }
        }
        // Recursion goes only through header children, so nested headers are settled bottom-up
        // before their parent counts them.
        item.flagged = (count == size);
        setPageVisited(item.key, item.flagged);
    }

    public int getCurrentPage() {
        return npTreeViewLayout.getCurrentPage();
    }

    public String getCurrentPageText() {
        return npTreeViewLayout.getCurrentPageText();
    }

    /**
     * Linear search by key; returns 0, not -1, when no page matches.
     */
    private int indexOfPageInList(String key) {
        for (int i = 0; i < pages.size(); i++) {
            if (key.equals(pages.get(i).key)) {
                return i;
            }
        }
        return 0;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Callers get an empty list rather than null before a course loads.
     */
    public ArrayList<ChoiceOption> getPages() {
        return pages != null ? pages : new ArrayList<ChoiceOption>();
    }

    public int getScore() {
        if (isMedia) {
            return 0;
        }
        if (interactionType.equals("1")) {
            if (courseConfig != null && courseConfig.tocItems != null && courseConfig.emptyTitleIds != null) {
                return aiccSession.calculatePercent(courseConfig.tocItems.size(), courseConfig.emptyTitleIds);
            } else {
                return 0;
            }
        } else if (interactionType.equals("3") || interactionType.equals("-4")) {
            return scormSession.getScore();
        } else {
            return 0;
        }
    }

    /**
     * The tree view's page number is one-based, hence the minus one.
     */
    public String getCurrentPageId() {
        return pages.get(getCurrentPage() - 1).key;
    }

    public ArrayList<MenuItem> getNotes() {
        return notes != null ? notes : new ArrayList<MenuItem>();
    }

    /**
     * Media courses and courses without table-of-contents data report 0; unknown interaction types
     * also report 0.
     */
    public int getCompletionPercent() {
        if (isMedia) {
            return 0;
        }
        if (courseConfig != null && courseConfig.tocItems != null && courseConfig.emptyTitleIds != null) {
            if (interactionType.equals("1")) {
                return aiccSession.calculatePercent(courseConfig.tocItems.size(), courseConfig.emptyTitleIds);
            } else if (interactionType.equals("3") || interactionType.equals("-4")) {
                // Adding 0.5 before the int cast rounds half up, e.g. 66.6 becomes 67 and 66.4
                // becomes 66.
                return (int) (0.5 + scormSession.calculatePercent(courseConfig.tocItems.size(), courseConfig.emptyTitleIds));
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Every outgoing broadcast gets the unit, interaction type, interaction id, user id and both
     * company values added here.
     */
    public void broadcast(Intent intent) {
        intent.putExtra("unitID", unitId);
        intent.putExtra("interactionType", interactionType);
        intent.putExtra("interactionID", interactionId);
        intent.putExtra("userID", userId);
        // Two keys are written: "compnayName" carries companyUniqueName and "companyName" carries
        // appCompanyName.
        intent.putExtra("compnayName",companyUniqueName);
        intent.putExtra("companyName",appCompanyName);

        sendBroadcast(intent);
    }

    public ScormDataModel getScormSession() {
        return scormSession;
    }

    public ArrayList<ChoiceOption> getPageItems() {
        return pageItems;
    }

    /**
     * Called back by the loader after a transcript PDF download; shows a long toast with the
     * matching message.
     */
    @Override
    public void onPdfDownloaded(boolean success) {
        final int idRes;
        if (success) {
            idRes = R.string.download_succeeded;
        } else {
            idRes = R.string.download_failed;
        }
        Context context = getApplicationContext();
        Toast.makeText(context, idRes, Toast.LENGTH_LONG).show();
    }

    public ArrayList<WordEntry> getSubItems() {
        return subItems != null ? subItems : new ArrayList<WordEntry>();
    }

    /**
     * findPageIndex moves the pager itself when the stored location matches a page; an unmatched
     * location leaves pendingPageIndex as it was.
     */
    public void openSavedPage() {
        String savedPageId = "";
        if (interactionType.equals("1")) {
            savedPageId = aiccSession.getLessonLocation();
            findPageIndex(savedPageId);
        } else if (interactionType.equals("3") || interactionType.equals("-4")) {
            savedPageId = scormSession.location;
            findPageIndex(savedPageId);
        }

        // Only index 0 is opened directly here; other indexes depend on the setCurrentPage call
        // made inside findPageIndex.
        int currentIndex = pendingPageIndex;
        if (currentIndex == 0) {
            openPage(currentIndex);
        }
    }

    /**
     * Both session kinds show the same dialog with getScore; SCORM first copies whether the
     * content sets the score, since getScore reads the session that uses it.
     */
    public void showFinalScore() {
        if (interactionType.equals("1")) {
            showLastPageDialog(getScore() + "");
        } else if (interactionType.equals("3") || interactionType.equals("-4")) {
            // Must be set before getScore below so the SCORM score uses this setting.
            scormSession.scaledScoreEnabled = courseConfig.scoreSetByContent;
            showLastPageDialog(getScore() + "");
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException when the interaction or unit id is not a
     * number.
     */
    public void createSession() {
        if (interactionType.equals("1")) {
            // AICC parses the raw session data passed in the launch extras and stamps the start
            // time.
            aiccSession = new AiccSession(Integer.parseInt(interactionId), Integer.parseInt(unitId), 0);
            aiccSession.parseResponse(aiccData);
            aiccSession.startTime = System.currentTimeMillis();
        } else { // SCORM
            // SCORM builds its model from the same raw data and then receives the numeric ids with
            // a third count of 3.
            scormSession = new ScormDataModel(aiccData, false);
            scormSession.setCounts(Integer.parseInt(interactionId), Integer.parseInt(unitId), 3);
            scormSession.startTime = System.currentTimeMillis();
        }
    }

    /**
     * Back never leaves directly; it opens the score dialog, which saves first.
     */
    @Override
    public void onBackPressed() {
        showScoreDialog();
    }

    /**
     * Timers stop whenever the activity loses the foreground, so no save or poll runs in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopTimers();
    }

    /**
     * Stopping always saves, broadcasts and finishes; finishWithSave does nothing once the
     * activity is already finishing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The index passed here is not read by sendCourseData.
        finishWithSave(0);
    }

    /**
     * Skips sending when no course model has loaded, unless it is a media launch.
     */
    private void sendCourseData(int selectedFragmentIndex) {
        if (courseConfig == null && !isMedia)
            return;


        Intent intent = createBroadcastIntent("courseData");

        // AICC sends one broadcast whose command is whatever saveProgress set, normally
        // "putParam".
        if (interactionType.equals("1")) {

            aiccSession.buildResponse();
            aiccData = aiccSession.getResponse();
            intent.putExtra("courseAiccOrScormData", aiccData);
            intent.putExtra("command", aiccSession.getCommand());

            broadcast(intent);
        }

        else {
            // SCORM prepares suspend data and serializes the session, sends it with "commit", then
            // sends a second broadcast with empty data and "terminate".
            scormSession.prepareSuspendData();
            scormSession.toCmiString();

            intent.putExtra("courseAiccOrScormData", scormSession.serializedData);
            intent.putExtra("command", "commit");

            broadcast(intent);
            Log.wtf("NativePlayer", "sended command: commit");

            // A fresh intent is built for the second broadcast so it carries only the terminate
            // command.
            scormSession.command = "terminate";
            intent = createBroadcastIntent("courseData");
            intent.putExtra("courseAiccOrScormData", "");
            intent.putExtra("command", "terminate");

            broadcast(intent);
            Log.wtf("NativePlayer", "sended command: terminate");
        }
    }

    /**
     * Resumes only the fragment at the given index and pauses every other created fragment; -1
     * pauses them all. Fragments the pager has not created return null and are skipped.
     */
    private void setActiveFragment(int selectedFragmentIndex) {
        for (int i = 0; i < pageCount; i++) {
            Fragment fragment = getFragmentAt(i);
            if (fragment != null) {
                if (i == selectedFragmentIndex) {
                    resumeFragment(fragment);
                } else {
                    pauseFragment(fragment);
                }
            }
        }
    }

    /**
     * Returning false lets touches on the root layout continue to its children.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Leaves the current page and shows page newIndex: fires navigation events on a web page,
     * saves the leaving page's media position, updates current state and the tree view, activates
     * the new fragment and may show the final score on the last page.
     */
    final void openPage(final int newIndex) {
        try {
            // The fragment looked up is the one being left, since currentIndex is not yet changed.
            Fragment currentFragment = getFragmentAt(currentIndex);
            if (currentFragment != null && currentFragment instanceof NPWebViewFragment) {
                // Only leaving a web page counts toward the five-navigation commit.
                countNavigation();
                // Moving back fires "prev"; moving forward or reopening the same index fires
                // "next", and "allNavigationActions" follows either way.
                if (currentIndex > newIndex) {
                    ((NPWebViewFragment) currentFragment).fireListener("prev", null);
                } else {
                    ((NPWebViewFragment) currentFragment).fireListener("next", null);
                }
                ((NPWebViewFragment) currentFragment).fireListener("allNavigationActions", null);

                // Saves position only for a prepared player whose source type is not 3, and only
                // once a page id exists; it must run before currentPageId changes, because
                // saveMediaPosition files the value under that id.
                if (currentPageId != null && ((NPWebViewFragment) currentFragment).videoView != null && ((NPWebViewFragment) currentFragment).videoView.getSourceType() != 3 && ((NPWebViewFragment) currentFragment).videoView.prepared) {
                    int position = ((NPWebViewFragment) currentFragment).videoView.getCurrentPosition();
                    int max = ((NPWebViewFragment) currentFragment).videoView.getMax();
                    saveMediaPosition(position, max);
                }
            } else if (currentFragment != null && currentFragment instanceof NPMediaFragment) {
                if (currentPageId != null && ((NPMediaFragment) currentFragment).videoView != null && ((NPMediaFragment) currentFragment).videoView.getSourceType() != 3 && ((NPMediaFragment) currentFragment).videoView.prepared) {
                    int position = ((NPMediaFragment) currentFragment).videoView.getCurrentPosition();
                    int max = ((NPMediaFragment) currentFragment).videoView.getMax();
                    saveMediaPosition(position, max);
                }
            } else if (currentFragment != null && currentFragment instanceof ImagePageFragment) {
                if (currentPageId != null && ((ImagePageFragment) currentFragment).videoView != null && ((ImagePageFragment) currentFragment).videoView.getSourceType() != 3 && ((ImagePageFragment) currentFragment).videoView.prepared) {
                    int position = ((ImagePageFragment) currentFragment).videoView.getCurrentPosition();
                    int max = ((ImagePageFragment) currentFragment).videoView.getMax();
                    saveMediaPosition(position, max);
                }
            }
            // From here the new index is current; tocItems.get throws for an index outside the
            // list and the catch below swallows it.
            currentIndex = newIndex;
            ChoiceOption option = courseConfig.tocItems.get(currentIndex);
            currentPageId = option.key;
            npTreeViewLayout.setCourseTitle(option.title);
            npTreeViewLayout.hideMediaControls(option);
            npTreeViewLayout.removeEmptyNotes();
            npTreeViewLayout.scrollNotesToTop();

            // The tree view is told the page before fragments are switched, then scrolled to the
            // new page's note and tree entry.
            npTreeViewLayout.setCurrentPage(currentIndex + 1);
            setActiveFragment(newIndex);

            npTreeViewLayout.scrollToNote(getCurrentPageId());
            npTreeViewLayout.scrollTreeToCurrentPage();
            npTreeViewLayout.refreshTranscript();


            // Shown only when reaching the last page of a course with more than one page while the
            // score is below 100, and only for course type 6 or when last-page control is on.
            if (newIndex > 0 && newIndex == pageCount - 1 && getScore() < 100) {
                if (courseType == 6 || npTreeViewLayout.lastPageControlEnabled) {
                    showFinalScore();
                }
            }
        } catch (Exception e) {
            // Any exception during navigation is swallowed without logging, so a failed open
            // leaves whatever state had already changed.
            e.fillInStackTrace();
        }
    }

    /**
     * Sets navigating first, then, unless already finishing, stores the open page's media
     * position, pauses all fragments, stops timers, saves, broadcasts and finishes.
     */
    public void finishWithSave(int selectedFragmentIndex) {
        navigating = true;
        // finish makes isFinishing true, so a later onStop after this method has run does nothing.
        if (!isFinishing()) {
            // Store the media position of the open page before leaving
            if (getFragmentAt(currentIndex) != null) {
                Fragment currentFragment = getFragmentAt(currentIndex);
                if (currentFragment instanceof NPWebViewFragment) {
                    if (currentPageId != null) {
                        NPWebViewFragment webFragment = (NPWebViewFragment) currentFragment;
                        if (webFragment.videoView != null && webFragment.videoView.getSourceType() != 3) {
                            saveMediaPosition(webFragment.videoView.getCurrentPosition(), webFragment.videoView.getMax());
                        }
                    }
                } else if (currentFragment instanceof ImagePageFragment) {
                    if (currentPageId != null) {
                        ImagePageFragment imageFragment = (ImagePageFragment) currentFragment;
                        if (imageFragment.videoView != null && imageFragment.videoView.getSourceType() != 3) {
                            saveMediaPosition(imageFragment.videoView.getCurrentPosition(), imageFragment.videoView.getMax());
                        }
                    }
                } else if (currentFragment instanceof NPMediaFragment && currentPageId != null) {
                    NPMediaFragment mediaFragment = (NPMediaFragment) currentFragment;
                    if (mediaFragment.videoView != null && mediaFragment.videoView.getSourceType() != 3) {
                        saveMediaPosition(mediaFragment.videoView.getCurrentPosition(), mediaFragment.videoView.getMax());
                    }
                }
            }
            // -1 matches no index, so every created fragment is paused before the session is
            // saved.
            setActiveFragment(-1);
            stopTimers();
            // Saving must come before sendCourseData so the broadcast carries the updated session.
            saveProgress();
            sendCourseData(selectedFragmentIndex);
            finish();
        }
    }

    /**
     * Makes the hint container visible and slides the arrow in from 100 pixels to the right.
     */
    public void showArrowAnimation() {
        wonkLayout.setVisibility(View.VISIBLE);
        // One second per run with one repeat, so the slide plays twice.
        Animation a = new TranslateAnimation(100.0f, 0.0f, 0.0f, 0.0f);
        a.setDuration(1000);
        a.setRepeatCount(1);
        npArrowImage.startAnimation(a);
        npTreeViewLayout.showNextHint();
    }

    /**
     * Web pages reload their content; question, media and image pages add their media view.
     */
    public void resumeFragment(Fragment fragment) {
        if (fragment instanceof NPWebViewFragment) {
            ((NPWebViewFragment) fragment).loadPage();
        } else if (fragment instanceof QuestionPageFragment) {
            ((QuestionPageFragment) fragment).addMediaView();
        } else if (fragment instanceof NPMediaFragment) {
            ((NPMediaFragment) fragment).addMediaView();
        } else if (fragment instanceof ImagePageFragment) {
            ((ImagePageFragment) fragment).addMediaView();
        }
    }

    /**
     * Marks only the first table-of-contents page whose label matches; label.equals throws if a
     * page label is null.
     */
    public void setPageVisitedByLabel(String label, boolean visited) {
        for (int i = 0; i < pageCount; i++) {
            if (courseConfig.tocItems.get(i).label.equals(label)) {
                setPageVisited(courseConfig.tocItems.get(i).key, visited);
                break;
            }
        }
    }

    /**
     * Builds the tag that FragmentPagerAdapter gives the fragments it adds,
     * "android:switcher:<pagerId>:<itemId>", and looks it up; returns null before the adapter
     * exists or when that fragment has not been created.
     */
    public Fragment getFragmentAt(int index) {
        if (npFragmentPager != null && mFragmentPagerAdapter != null) {
            final long itemId = mFragmentPagerAdapter.getItemId(index);
            // The item id comes from the adapter, so a custom getItemId is honored.
            String tag = "android:switcher:" + npFragmentPager.getId() + ":" + itemId;
            return getSupportFragmentManager().findFragmentByTag(tag);
        } else {
            return null;
        }
    }

    /**
     * Recomputes the flag of every top-level header from its children and reports each result to
     * setPageVisited; does nothing in media mode or before a course loads.
     */
    public void syncAnswers() {
        if (isMedia) {
            return;
        }
        if (courseConfig != null) {
            // Items that are not headers at the top level are left unchanged here.
            for (int t = 0, ts = courseConfig.allItems.size(); t < ts; t++) {
                ChoiceOption topItem = (ChoiceOption) courseConfig.allItems.get(t);
                if (topItem.isHeader) {
                    updateItemVisited(topItem);
                }
            }
        }
    }

    /**
     * Locks or unlocks paging at the given index through the custom pager.
     */
    public void setPageLocked(int pageIndex, boolean locked) {
        npFragmentPager.updatePagination(pageIndex, locked);
    }

    /**
     * Counterpart of resumeFragment: web pages stop, and question, media and image pages release
     * their media.
     */
    public void pauseFragment(Fragment fragment) {
        if (fragment instanceof NPWebViewFragment) {
            ((NPWebViewFragment) fragment).stopPage();
        } else if (fragment instanceof QuestionPageFragment) {
            ((QuestionPageFragment) fragment).releaseMedia();
        } else if (fragment instanceof NPMediaFragment) {
            ((NPMediaFragment) fragment).releaseMedia();
        } else if (fragment instanceof ImagePageFragment) {
            ((ImagePageFragment) fragment).releaseMedia();
        }
    }

    /**
     * Out-of-range indexes are ignored; a valid one hides the next hint, moves the pager and sets
     * the tree view's one-based page.
     */
    public void goToPage(int paged) {
        if (paged < pageCount && paged >= 0) {
            npTreeViewLayout.hideNextHint();
            setCurrentPage(paged);
            npTreeViewLayout.setCurrentPage(paged + 1);
        }
    }

    /**
     * Commits every fifth navigation for SCORM types, e.g. at counts 5, 10 and 15; AICC only
     * counts.
     */
    public void countNavigation() {
        navigationCount++;
        if ((interactionType.equals("3") || interactionType.equals("-4")) && navigationCount % 5 == 0) {
            commitScorm();
        }
    }

    /**
     * Closes any start or last-page dialog, jumps to the saved location and starts the idle
     * countdown.
     */
    public void continueCourse(View view) {
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        if (lastPageDialog != null) {
            lastPageDialog.dismiss();
        }
        openSavedPage();
        resetIdleTimer();
    }

    /**
     * Only moves the pager; opening the page is left to the pager's change listener.
     */
    public void setCurrentPage(int paged) {
        npFragmentPager.setCurrentItem(paged);
    }

    /**
     * Writes answers, location, progress and comments into the SCORM session without broadcasting
     * it.
     */
    public void commitScorm() {
        Log.wtf("NativePlayer", "commitScormData");
        try {
            // AICC and other types return at once, so calls from countNavigation or the periodic
            // save do nothing for them.
            if (!interactionType.equals("3") && !interactionType.equals("-4")) {
                return;
            }
            syncAnswers();

            scormSession.command = "commit";
            // The location is the page id last opened by openPage.
            scormSession.location = currentPageId;
            scormSession.updateProgress(courseConfig.passThreshold, courseConfig.tocItems.size(), courseConfig.emptyTitleIds);
            scormSession.setComments(npTreeViewLayout.getComments());
        } catch (Exception e) {
        }
    }

    /**
     * Every touch anywhere in the window restarts the idle countdown before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        System.out.println("Main Activity Touch");
        resetIdleTimer();
        return super.dispatchTouchEvent(event);
    }

    /**
     * Requires startLoading to have run, since courseLoader is only created there.
     */
    public void downloadPDF() {
        courseLoader.downloadTranscriptPdf();
    }

    public AiccSession getAiccSession() {
        return aiccSession;
    }

    /**
     * Seeks within the current web or media page; other page types ignore the call.
     */
    @Override
    public void seekTo(int position) {
        Fragment currentFragment = getFragmentAt(this.currentIndex);

        if (currentFragment instanceof NPWebViewFragment) {
            ((NPWebViewFragment) currentFragment).seekVideo(position);
        } else if (currentFragment instanceof NPMediaFragment) {
            ((NPMediaFragment) currentFragment).seekVideo(position);
        }
    }

    //endregion

    public void saveMediaPosition(int position, int max) {
        // Stored under currentPageId as position and length strings in whichever session is
        // active.
        if (interactionType.equals("1")) {
            aiccSession.putTimedValue(currentPageId, String.valueOf(position), String.valueOf(max));
        } else {
            scormSession.putTimedValue(currentPageId, String.valueOf(position), String.valueOf(max));
        }
    }

    /**
     * Pagination direction 0 when navigation is enabled and -1 when it is not; the tree view flag
     * is kept in step.
     */
    public void setPaginationDirection(boolean navigationEnabled) {
        npTreeViewLayout.navigationEnabled = navigationEnabled;
        // Passes the flag to the pager as a mode value.
        npFragmentPager.setPaginationDirection(navigationEnabled ? 0 : -1);
    }

    @Override
    public void onPrevClicked() {
        setCurrentPage(currentIndex - 1);
    }

    public boolean isTablet() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Opens the menu when the tree view is not visible and closes it otherwise.
     */
    public void showHideMenu(View view) {
        toggleMenu((npTreeViewLayout.getVisibilities() == View.VISIBLE ? false : true));
    }

    /**
     * Assumes the last-page dialog has been created; it is dismissed before the menu is toggled.
     */
    public void showTreeView(View view) {
        lastPageDialog.dismiss();
        showHideMenu(null);
    }

    /**
     * Closes any open dialog, restarts from page 0 and starts the idle countdown.
     */
    public void startOverCourse(View view) {
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        if (lastPageDialog != null) {
            lastPageDialog.dismiss();
        }
        restartCourse();
        resetIdleTimer();
    }

    /**
     * Forwards to the tree view's list visibility.
     */
    public void setTreeVisible(boolean visible) {
        npTreeViewLayout.setListVisible(visible);
    }

    /**
     * Seeds SCORM item states from all course items when there is no suspend data or the stored
     * label count differs from the item count, e.g. 12 stored labels for 14 items.
     */
    public void ensureAnswers() {
        if (interactionType.equals("3") || interactionType.equals("-4")) {
            if (scormSession.suspendData == null || scormSession.suspendData.equals("") || (scormSession.labelStatuses.size() != courseConfig.allItems.size())) {
                scormSession.addOptions(courseConfig.allItems);
            }
        }
    }

    /**
     * The button's look changes only when the tree view actually changes state; progress, score
     * and the one-based page are refreshed every time before the tree view is told.
     */
    public void toggleMenu(boolean show) {
        // Show or hide tree view
        ImageButton btn = findViewById(R.id.npNavBarBtn);
        if (show) {
            if (npTreeViewLayout.getVisibilities() == View.GONE) {
                btn.setAlpha(1f);
                btn.setImageResource(R.drawable.altust_bar_kapat);
            }
        } else {
            if (npTreeViewLayout.getVisibilities() == View.VISIBLE) {
                btn.setAlpha(0.4f);
                btn.setImageResource(R.drawable.altust_bar_ac);
            }
        }
        // getCompletionPercent and getScore both return 0 in media mode.
        npTreeViewLayout.progressPercent = getCompletionPercent();
        npTreeViewLayout.score = getScore();
        npTreeViewLayout.currentPage = currentIndex + 1;
        npTreeViewLayout.onPageChanged(currentPageId, show);
    }

    /**
     * Copies stored visits onto pages by matching each page identifier against the session list;
     * it only sets flags and never clears one.
     */
    public void markVisitedItems() {
        for (int i = 0; i < courseConfig.tocItems.size(); i++) {
            ChoiceOption option = courseConfig.tocItems.get(i);
            if (interactionType.equals("1")) {
                if (aiccSession.getObjectives().contains(option.identifier)) {
                    option.flagged = true;
                }
            } else if (interactionType.equals("3") || interactionType.equals("-4")) {
                if (scormSession.correctLabels.contains(option.identifier)) {
                    option.flagged = true;
                }
            }
        }
    }

    public void setTreeEnabled(boolean enabled) {
        npTreeViewLayout.setListShown(enabled);
    }

    /**
     * Removes any earlier error dialog with the same tag before showing a new one, so at most one
     * is shown; if show throws IllegalStateException the activity is finished.
     */
    public ErrorDialogFragment showErrorDialog() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        String tag = "error_dialog";
        // Framework fragments are used here, matching the dialogs shown through
        // getFragmentManager.
        android.app.Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commit();
        }
        ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance();
        try {
            errorDialogFragment.show(fragmentTransaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (!isFinishing()) {
                finish();
            }
        }
        return errorDialogFragment;
    }

    /**
     * Uses the launch action if given, otherwise a fixed default action, and targets the given
     * component; a null component leaves the intent resolved by action alone.
     */
    public Intent createBroadcastIntent(String broadcastType) {
        String action = this.broadcastAction != null ? this.broadcastAction : "androidx.multidex.NpBroadcastReciever.CUSTOM_INTENT";

        Intent intent = new Intent();

        intent.setAction(action);

        intent.setComponent(broadcastComponent);

        intent.putExtra("broadcastType", broadcastType);
        return intent;
    }

    /**
     * Skipped while finishing so no dialog is shown on a closing activity.
     */
    public void showTimeoutDialog() {
        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            String tag = "timeoutDialog";
            timeoutDialog = TimeoutDialogFragment.newInstance();
            timeoutDialog.show(fragmentTransaction, tag);
        }
    }

    /**
     * Opens the page, moves the pager and resumes that fragment; findPageIndex has already moved
     * the pager once.
     */
    public void goToPageId(String pageId) {
        int index = findPageIndex(pageId);
        openPage(index);
        npFragmentPager.setCurrentItem(index);
        resumeFragment(getFragmentAt(index));
    }

    /**
     * goToPage moves the pager to 0 and refresh then reopens currentIndex and redraws the tree
     * view header.
     */
    public void restartCourse() {
        goToPage(0);
        refresh();
    }

    /**
     * Recreates pager content, reopens the current page, hides the arrow hint and updates the tree
     * view's page, progress and score.
     */
    @Override
    public void refresh() {
        // notifyDataSetChanged lets the adapter rebuild pages before openPage reactivates the
        // current fragment.
        npFragmentPager.getAdapter().notifyDataSetChanged();
        openPage(currentIndex);
        wonkLayout.setVisibility(View.GONE);
        npTreeViewLayout.hideNextHint();
        npTreeViewLayout.setCurrentPage(currentIndex + 1);

        if (npTreeViewLayout != null) {
            npTreeViewLayout.progressPercent = getCompletionPercent();
            npTreeViewLayout.score = getScore();
            npTreeViewLayout.currentPage = currentIndex + 1;
            npTreeViewLayout.updateHeader();
        }
    }

    /**
     * Besides returning the index, a match updates pendingPageIndex and moves the pager; no match
     * returns -1 and leaves both unchanged.
     */
    public int findPageIndex(String pageId) {
        for (int i = 0; i < pageCount; i++) {
            if (courseConfig.tocItems.get(i).key.equals(pageId)) {
                // Side effect that openSavedPage reads afterwards.
                pendingPageIndex = i;
                setCurrentPage(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Each timer is cancelled and nulled, so repeated calls are harmless.
     */
    public void stopTimers() {
        if (saveTimer != null) {
            saveTimer.cancel();
            saveTimer = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
    }

    /**
     * Replaces any running countdown with a new 20-minute one (1000 * 60 * 20 = 1,200,000 ms) that
     * ticks every second.
     */
    public void resetIdleTimer() {
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        // IdleTimer receives this activity.
        idleTimer = new IdleTimer(this, 1000 * 60 * 20, 1000);
        idleTimer.start();
    }

    /**
     * Opens the first page with a matching label.
     */
    public void goToPageByLabel(String label) {
        for (int i = 0; i < pageCount; i++) {
            if (courseConfig.tocItems.get(i).label.equals(label)) {
                // The shown page is read before the pager moves, so the comparison below uses the
                // old page.
                int shownIndex = getCurrentPage() - 1;
                setCurrentPage(i);
                // The pager does not report a change when the page is already shown
                if (shownIndex == i) {
                    openPage(i);
                }
                break;
            }
        }
    }

    /**
     * Saves every three minutes (1000 * 60 * 3 = 180,000 ms), with the first run also after three
     * minutes.
     */
    public void startPeriodicSave() {
        saveTimer = new Timer();
        saveTask = new PeriodicSaveTask(this);
        // The Timer runs the task on its own background thread.
        saveTimer.schedule(saveTask, 1000 * 60 * 3, 1000 * 60 * 3);
    }

    /**
     * Shows the resume dialog when the session already has progress, otherwise restarts from page
     * 0; if showing the dialog throws IllegalStateException the activity finishes.
     */
    public void resumeOrStart() {
        String learnerName;
        String scoreText;
        String progressText;
        if (interactionType.equals("1")) {
            learnerName = aiccSession.getStudentName();
            progressText = String.valueOf(aiccSession.getScore());
            scoreText = "0";
        } else {
            scormSession.scaledScoreEnabled = courseConfig.scoreSetByContent;
            learnerName = scormSession.learnerName;
            scoreText = String.valueOf(scormSession.getScore());
            progressText = String.valueOf(scormSession.getProgress());
        }
        try {
            // Progress is parsed as an integer, so "0" leads to a restart and "25" shows the
            // dialog.
            if (Integer.parseInt(progressText) > 0) {
                showResultDialog(learnerName, scoreText, progressText, interactionType);
            } else {
                restartCourse();
            }
        } catch (IllegalStateException e) {
            // The failure is printed, then the activity closes instead of continuing without a
            // dialog.
            e.printStackTrace();
            if (!isFinishing()) {
                finish();
            }
        }
    }

}
