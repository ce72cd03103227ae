/*
 * Builds the player's navigation chrome: a top bar that slides up and a bottom bar that slides
 * down, a slide-out list panel, a tab pager kept in step with a radio group, and media controls
 * made of a play button, seek bar and time text. Callers assign public fields such as score,
 * progressPercent, currentPage, totalPages and isMedia, then call updateHeader or onPageChanged to
 * render them. setPages installs the PagerFragmentAdapter that the pass-through methods cast and
 * call. Button, seek and tab events are wired to separate listener classes, and each of them
 * receives this view.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;
import mobile.enocta.com.nativeplayer.DataModels.Comment;
import mobile.enocta.com.nativeplayer.DataModels.LetterGroup;
import mobile.enocta.com.nativeplayer.DataModels.MenuItem;
import mobile.enocta.com.nativeplayer.DataModels.TranscriptEntry;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.adapters.EmptyListAdapter;
import mobile.enocta.com.nativeplayer.adapters.PagerFragmentAdapter;

public class NPTreeView extends RelativeLayout {
    private ArrayList<MenuItem> notes;
    private ArrayList<ChoiceOption> pages;
    /**
     * updateHeader, setCurrentPage and getCurrentPageText render these fields. score and
     * progressPercent are capped at 100 only when updateHeader or onPageChanged runs, and negative
     * values are never raised.
     */
    public int totalPages = 0, currentPage = 0, progressPercent = 0, score = 0;
    /**
     * setPages overwrites hasSpeechTab, and refreshTranscript checks it. hideScore makes
     * updateHeader leave the score's space empty with INVISIBLE instead of collapsing it.
     */
    public boolean navigationEnabled = true, hideScore = false, hasSpeechTab = false, lastPageControlEnabled = false;
    private String courseTitle;
    private NPTextView npTvCourseTitle, npTvProgress, npTvPageNumber, npTvScore, npTvVideoTimeText;
    private RelativeLayout npNavigationBar, npNavigationBottomBar, npListContainer;
    /**
     * The visibility of this container is the flag for whether the slide-out list is open;
     * hideControls, showControls, setListShown and onToggleListClick all test it.
     */
    LinearLayout npListAndTouchButtonContainer;
    private LinearLayout npLinearLayoutPageNumber;
    private Button npTouchButton;
    private ImageView npTreeViewProgressBar;
    private ImageButton npTreeViewExitBtn, npMenuBtn, npTreeViewRefreshBtn, npCloseMenuBtn, npTreeViewPrevBtn, npTreeViewNextBtn, npTreeViewNextBtnWonk;
    ImageButton npTreeViewPlayBtn;
    public boolean isMedia;
    private SeekBar seekBar;
    ViewPager viewPagerMenuTabs;
    RadioGroup radioGroupTabs;
    /**
     * setSelectedPageId and onPageChanged touch listAdapter only when it is non-null.
     */
    private EmptyListAdapter listAdapter;
    public Context context;
    public ArrayList<TranscriptEntry> transcripts;
    public ArrayList<LetterGroup> letterGroups;

    /**
     * Stays null until setDelegate is called.
     */
    TreeViewDelegate delegate;

    /**
     * Callbacks for the bar's controls. onPlayClicked receives the play button itself.
     */
    public interface TreeViewDelegate {
        void onPlayClicked(ImageButton imageButton);

        void refresh();

        void seekTo(int position);

        void onPrevClicked();

        void onExitClicked();

        void onNextClicked();
    }

    /**
     * Uses the same scale as animateProgressBar but with zero duration, so the bar jumps straight
     * to progressPercent / 100 of its width; for example, 40 gives an X scale of 0.4.
     */
    private void resetProgressBar() {
        // An X pivot of 0 relative to the view anchors the scale at the bar's left edge, so the
        // bar grows rightward.
        ScaleAnimation animation = new ScaleAnimation(0, (float) (progressPercent / 100.0), 1, 1, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(0);
        animation.setFillEnabled(true);
        // Fill-after keeps the scaled width after the zero-length animation ends. Without it, the
        // bar would return to its full untransformed width.
        animation.setFillAfter(true);
        npTreeViewProgressBar.startAnimation(animation);

        animation.setAnimationListener(new ResetProgressListener(this));
    }

    /**
     * Replays the 200 ms progress animation as a side effect. The text puts the percent sign
     * first, so 75 becomes "% 75", and only that first character is colored and shrunk to 60%
     * size.
     */
    private SpannableString getProgressPercentage() {
        animateProgressBar();

        String percentString = "% " + progressPercent;
        SpannableString percentSpannable = new SpannableString(percentString);
        percentSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.np_tree_view_nav_first_segment_bg)), 0, 1, 0);
        percentSpannable.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return percentSpannable;
    }

    /**
     * Also replays the progress animation. Only the localized label is colored, and the number
     * after the space is not. Because the span ends at the label's own length, labels of any
     * length work.
     */
    private SpannableString getScoreString() {
        animateProgressBar();

        String scoreWithDotTranslation = getContext().getString(R.string.score_with_dot);
        String scoreString = scoreWithDotTranslation + " " + score;
        SpannableString spannableString = new SpannableString(scoreString);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.np_tree_view_nav_first_segment_bg)), 0, scoreWithDotTranslation.length(), 0);
        return spannableString;
    }

    private void initViews() {
        // In the layout editor nothing is inflated, so every view field stays null there.
        if (isInEditMode()) return;
        inflate(getContext(), R.layout.np_tree_view_layout_new, this);

        npTreeViewExitBtn = findViewById(R.id.npTreeViewExitBtn);
        npTvCourseTitle = findViewById(R.id.npTvCourseTitle);
        npTvProgress = findViewById(R.id.npTvProgress);
        npTvPageNumber = findViewById(R.id.npTvPageNumber);
        npTvScore = findViewById(R.id.npTvScore);
        npNavigationBar = findViewById(R.id.npNavigationBar);
        npNavigationBottomBar = findViewById(R.id.npNavigationBottomBar);
        npListContainer = findViewById(R.id.npListContainer);
        npListAndTouchButtonContainer = findViewById(R.id.npListAndTouchButtonContainer);
        npTouchButton = findViewById(R.id.npTouchButton);
        npTreeViewProgressBar = findViewById(R.id.npTreeViewProgressBar);
        npMenuBtn = findViewById(R.id.npMenuBtn);
        npLinearLayoutPageNumber = findViewById(R.id.npLinearLayoutPageNumber);
        npTreeViewRefreshBtn = findViewById(R.id.npTreeViewRefreshBtn);
        npTreeViewPlayBtn = findViewById(R.id.npTreeViewPlayBtn);
        npTreeViewPrevBtn = findViewById(R.id.npTreeViewPrevBtn);
        npTreeViewNextBtn = findViewById(R.id.npTreeViewNextBtn);
        npTvVideoTimeText = findViewById(R.id.npTvVideoTimeText);
        npTreeViewNextBtnWonk = findViewById(R.id.npTreeViewNextBtnWonk);
        npCloseMenuBtn = findViewById(R.id.npCloseMenuBtn);

        seekBar = findViewById(R.id.seekBar);
        radioGroupTabs = findViewById(R.id.radioGroupTabs);
        viewPagerMenuTabs = findViewById(R.id.viewPagerMenuTabs);

        // Keeps up to four pages on each side of the current tab alive, so switching tabs does not
        // rebuild their fragments.
        viewPagerMenuTabs.setOffscreenPageLimit(4);
        seekBar.setPadding(0, 0, 0, 0);
        // Must come after the lookups, because setListeners calls a setter on each view found
        // above.
        setListeners();
    }


    /**
     * Any state other than VISIBLE, whether GONE or INVISIBLE, counts as closed, so the click
     * opens the list.
     */
    public void onToggleListClick(View v) {
        setListShown(npListAndTouchButtonContainer.getVisibility() != View.VISIBLE);
    }

    public void selectWord(int groupIndex, int childIndex) {
        // getAdapter returns whatever adapter setPages installed. The cast assumes it is a
        // PagerFragmentAdapter, and the same holds for the pass-through methods below.
        PagerFragmentAdapter adapter = (PagerFragmentAdapter) viewPagerMenuTabs.getAdapter();
        adapter.selectWord(groupIndex, childIndex);
    }

    public void removeEmptyNotes() {
        PagerFragmentAdapter adapter = (PagerFragmentAdapter) viewPagerMenuTabs.getAdapter();
        adapter.removeEmptyNotes();
    }

    /**
     * Runs for 200 ms. The list slides left by its own width only if it is open, the top bar
     * slides up by its height and the bottom bar slides down by its height. Real visibilities are
     * not changed here; listeners are only attached to the list and top-bar animations. Sizes are
     * measured at call time, so a view that has not been laid out yet has size 0 and does not
     * move.
     */
    public void hideControls() {
        if (npListAndTouchButtonContainer.getVisibility() == View.VISIBLE) {
            TranslateAnimation listAnimation = new TranslateAnimation(0, -npListContainer.getWidth(), 0, 0);
            listAnimation.setDuration(200);
            npListContainer.startAnimation(listAnimation);

            listAnimation.setAnimationListener(new HideAnimationListener(this));
        }

        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -npNavigationBar.getHeight());
        animation.setDuration(200);
        npNavigationBar.startAnimation(animation);

        TranslateAnimation secondaryAnimation = new TranslateAnimation(0, 0, 0, npNavigationBottomBar.getHeight());
        secondaryAnimation.setDuration(200);
        npNavigationBottomBar.startAnimation(secondaryAnimation);

        // Only the top bar's animation gets this listener. Both bars start together with the same
        // 200 ms duration, so it ends together with the bottom bar's.
        animation.setAnimationListener(new HideVisibilitiesAnimationListener(this));

    }

    /**
     * Applies at once without animation, unlike setListShown.
     */
    public void setListVisible(boolean visible) {
        npListAndTouchButtonContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showPlayIcon() {
        setPlayingState(false);
    }

    /**
     * GONE collapses the page number's space instead of leaving a gap.
     */
    public void setPageNumberHidden(boolean hidden) {
        npTvPageNumber.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void hideNextHint() {
        npTreeViewNextBtnWonk.setVisibility(View.GONE);
        // Clearing the animation stops the endless flash that showNextHint started. Setting GONE
        // alone would leave that animation attached to the view.
        npTreeViewNextBtnWonk.clearAnimation();
    }

    public void scrollToNote(String noteId) {
        PagerFragmentAdapter adapter = (PagerFragmentAdapter) viewPagerMenuTabs.getAdapter();
        adapter.scrollToNote(noteId);
    }

    public void setPlayingState(boolean playing) {
        // While playing, the button shows the pause icon, so the icon matches what a tap would do.
        int drawable = playing ? R.drawable.pause : R.drawable.play;

        npTreeViewPlayBtn.setImageResource(drawable);
    }

    public void scrollNotesToTop() {
        PagerFragmentAdapter adapter = (PagerFragmentAdapter) viewPagerMenuTabs.getAdapter();
        adapter.scrollNotesToTop();
    }

    public void scrollTreeToCurrentPage() {
        PagerFragmentAdapter adapter = (PagerFragmentAdapter) viewPagerMenuTabs.getAdapter();
        adapter.scrollToCurrentPage();
    }

    public void refreshTranscript() {
        // Without a speech tab this does nothing, because the adapter has no transcript tab to
        // show.
        if (hasSpeechTab) {
            PagerFragmentAdapter adapter = (PagerFragmentAdapter) viewPagerMenuTabs.getAdapter();
            adapter.showTranscript();
        }
    }

    /**
     * The reverse of hideControls: each view starts at its off-screen offset and moves back to 0.
     * Visibility is not set here; onPageChanged sets it right after calling this.
     */
    public void showControls() {
        // The list slides in only if it is already marked visible, so a closed list stays closed.
        if (npListAndTouchButtonContainer.getVisibility() == View.VISIBLE) {
            TranslateAnimation listAnimation = new TranslateAnimation(-npListContainer.getWidth(), 0, 0, 0);
            listAnimation.setDuration(200);
            npListContainer.startAnimation(listAnimation);
        }

        TranslateAnimation animation = new TranslateAnimation(0, 0, -npNavigationBar.getHeight(), 0);
        animation.setDuration(200);

        TranslateAnimation secondaryAnimation = new TranslateAnimation(0, 0, npNavigationBottomBar.getHeight(), 0);
        secondaryAnimation.setDuration(200);

        // Both bar animations are built first and then started back to back, so they run together.
        npNavigationBar.startAnimation(animation);
        npNavigationBottomBar.startAnimation(secondaryAnimation);
    }

    /**
     * Fades the hint from transparent to opaque every second. Each repeat starts again from
     * transparent under the default RESTART mode, and it runs until hideNextHint clears it.
     */
    public void showNextHint() {
        final AlphaAnimation flashingAnimation = new AlphaAnimation(0.0F, 1.0F);
        npTreeViewNextBtnWonk.setVisibility(View.VISIBLE);
        flashingAnimation.setDuration(1000);
        flashingAnimation.setRepeatCount(Animation.INFINITE);
        npTreeViewNextBtnWonk.startAnimation(flashingAnimation);
    }

    public NPTreeView(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    /**
     * Used when the view is inflated from XML. All three constructors store the context and
     * inflate the same layout.
     */
    public NPTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    public NPTreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initViews();
    }

    /**
     * Grows the bar from zero to progressPercent / 100 of its width over 200 ms; for example, 25
     * gives 0.25. Dividing by 100.0 keeps the fraction, where integer division would give 0. Every
     * call starts again from zero rather than from the previous width.
     */
    private void animateProgressBar() {
        ScaleAnimation animation = new ScaleAnimation(0, (float) (progressPercent / 100.0), 1, 1, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        npTreeViewProgressBar.startAnimation(animation);

        animation.setAnimationListener(new AnimateProgressListener(this));
    }

    /**
     * A media course skips the text updates but still resets the bar. A progress of 75 is shown as
     * "%75".
     */
    public void updateHeader() {
        if (score > 100) score = 100;
        if (progressPercent > 100) progressPercent = 100;
        if (!isMedia) {
            npTvScore.setVisibility(hideScore ? View.INVISIBLE : View.VISIBLE);
            npTvProgress.setText("%" + progressPercent);
            npTvPageNumber.setText(currentPage + "/" + totalPages);
            npTvScore.setText(score + " " + getContext().getString(R.string.score));
        }
        resetProgressBar();
    }

    /**
     * The order is: show or hide the controls by media type, then reset the seek bar to 0 with the
     * media duration as its range, then show the pause icon.
     */
    public void onMediaPrepared(int mediaType, NPVideoView mediaView) {
        setLayoutMediaSourceType(mediaType);
        setMaxProgress(mediaView.getDuration());
        setPlayingState(true);
    }

    /**
     * Must run before any adapter accessor. The context has to be an NPMainActivity or the casts
     * throw. letterGroups and transcripts are passed with whatever values they hold now, possibly null. The
     * pager and radio group both reset to their first entry.
     */
    public void setPages(ArrayList<ChoiceOption> pages, boolean hasSpeech, boolean freeAccess, ArrayList<MenuItem> notes) {
        this.notes = notes;
        this.pages = pages;
        this.hasSpeechTab = hasSpeech;
        viewPagerMenuTabs.setAdapter(new PagerFragmentAdapter(((NPMainActivity) getContext()), ((NPMainActivity) getContext()).getSupportFragmentManager(), this.pages, courseTitle, hasSpeechTab, freeAccess, notes, letterGroups, transcripts));
        viewPagerMenuTabs.setCurrentItem(0);
        radioGroupTabs.check(radioGroupTabs.getChildAt(0).getId());

        // These two tabs follow hasSpeech, and GONE removes them from the radio group's layout as
        // well.
        radioGroupTabs.findViewById(R.id.radioBtnSozluk).setVisibility(hasSpeech ? View.VISIBLE : View.GONE);
        radioGroupTabs.findViewById(R.id.radioBtnSesMetni).setVisibility(hasSpeech ? View.VISIBLE : View.GONE);
    }

    /**
     * left works out to the current position, because duration - (duration - position) is the
     * position. For example, a duration of 125000 and a position of 65000 give distanceFromEnd
     * 60000 and left 65000, shown as "01:05/02:05".
     */
    public void onPlaybackProgress(NPVideoView mediaView) {
        long distanceFromEnd = mediaView.getDuration() - mediaView.getCurrentPosition();
        long total = mediaView.getDuration();
        long left = total - distanceFromEnd;
        setProgress((int) left);

        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        // Durations are formatted as times since the epoch, so the zone must not shift them
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // mm:ss shows only the minutes within an hour, so 3725000 ms, which is 1 h 2 min 5 s,
        // prints as "02:05".
        String leftString = dateFormat.format(new Date(left));
        String totalString = dateFormat.format(new Date(total));

        setMediaTime(leftString + "/" + totalString);
    }

    public void onPlaybackStarted(NPVideoView mediaView) {
        setPlayingState(true);
    }

    /**
     * Score and progress are clamped here as well, so the media path also sees capped values. A
     * page that exists brings the bars in only if they are not already showing. A missing page
     * hides them only if they are showing.
     */
    public void onPageChanged(String pageId, boolean exists) {
        if (score > 100) score = 100;
        if (progressPercent > 100) progressPercent = 100;
        if (exists) {
            if (getVisibilities() != View.VISIBLE) {
                // For media pages the list is closed at once and the header text is left as it
                // was.
                if (isMedia) {
                    npListAndTouchButtonContainer.setVisibility(View.GONE);
                } else {
                    updateHeader();

                    // updateHeader has already set the bar to its target width, and this call then
                    // replays it growing from zero.
                    animateProgressBar();
                    // The list highlight is refreshed only when the list is open and an adapter is
                    // set.
                    if (npListAndTouchButtonContainer.getVisibility() == View.VISIBLE && listAdapter != null) {
                        listAdapter.selectedPageId = pageId;
                        listAdapter.notifyDataSetChanged();
                    }
                }
                // The slide-in starts first and the bars are then made VISIBLE, both in the same
                // UI pass, so they appear at their off-screen offsets and animate in.
                showControls();
                setVisibilities(View.VISIBLE);
            }
        } else {
            // runOnUiThread runs the runnable at once when already on the UI thread and posts it
            // otherwise. The context must be an Activity, or the cast throws.
            if (getVisibilities() == View.VISIBLE) {
                ((Activity) getContext()).runOnUiThread(new HideControlsRunnable(this));
            }
        }
    }

    public ArrayList<Comment> getComments() {
        // Any exception, including a missing adapter before setPages, results in an empty list
        // instead.
        try {
            PagerFragmentAdapter adapter = (PagerFragmentAdapter) viewPagerMenuTabs.getAdapter();
            return adapter.getComments();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getCurrentPageText() {
        // For example, page 3 of 10 in a course titled "Safety" gives "3/10 Safety". If no title
        // was ever set, the text ends in "null".
        return currentPage + "/" + totalPages + " " + courseTitle;
    }

    public int getVisibilities() {
        // Only the bottom bar is read. setVisibilities always sets both bars to the same value,
        // and the slide animations leave visibility as it is.
        return npNavigationBottomBar.getVisibility();
    }

    public void setCourseTitle(String title) {
        // Call this before setPages, because the adapter receives courseTitle only when it is
        // built there.
        this.courseTitle = title;
        this.npTvCourseTitle.setText(title);
    }

    public void setDelegate(TreeViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setLayoutMediaSourceType(int mediaType) {
        int visibility;
        // Media type 3 hides the playback controls, type 2 shows them, any other type leaves them as they are
        if (mediaType == 3) {
            visibility = View.GONE;
        } else if (mediaType == 2) {
            visibility = View.VISIBLE;
        } else {
            return;
        }

        npTreeViewPlayBtn.setVisibility(visibility);
        seekBar.setVisibility(visibility);
        npTvVideoTimeText.setVisibility(visibility);
    }

    public void setMediaTime(String time) {
        npTvVideoTimeText.setText(time);
    }

    public void setSelectedPageId(String pageId) {
        // Unlike onPageChanged, this does not call notifyDataSetChanged, so the list shows the new
        // selection only when it next redraws.
        if (listAdapter != null) {
            listAdapter.selectedPageId = pageId;
        }
    }

    public void setSelectedPageInTree(ChoiceOption choiceOption) {
        PagerFragmentAdapter adapter = (PagerFragmentAdapter) viewPagerMenuTabs.getAdapter();
        adapter.setSelectedPageInTree(choiceOption);

    }

    /**
     * Hides the same three controls as media type 3 in setLayoutMediaSourceType, whatever page is
     * passed.
     */
    public void hideMediaControls(ChoiceOption currentPage) {
        npTvVideoTimeText.setVisibility(View.GONE);
        npTreeViewPlayBtn.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
    }

    public void setVisibilities(int visibility) {
        npNavigationBottomBar.setVisibility(visibility);
        npNavigationBar.setVisibility(visibility);
    }

    public void setVisitedPage(String pageId) {
        PagerFragmentAdapter adapter = (PagerFragmentAdapter) viewPagerMenuTabs.getAdapter();
        adapter.setVisitedPage(pageId);
    }

    private void setListeners() {
        // Each listener is built with this view, which gives it access to the delegate and the
        // package-visible views.
        npTreeViewExitBtn.setOnClickListener(new ExitClickListener(this));
        npMenuBtn.setOnClickListener(new MenuClickListener(this));
        npTreeViewPlayBtn.setOnClickListener(new PlayClickListener(this));
        npTreeViewRefreshBtn.setOnClickListener(new RefreshClickListener(this));
        npTreeViewPrevBtn.setOnClickListener(new PrevClickListener(this));
        npTreeViewNextBtn.setOnClickListener(new NextClickListener(this));
        npCloseMenuBtn.setOnClickListener(new CloseMenuClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        viewPagerMenuTabs.addOnPageChangeListener(new TabPageChangeListener(this));
        radioGroupTabs.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
        npTouchButton.setOnClickListener(new TouchButtonClickListener(this));
    }

    /**
     * Showing makes the container VISIBLE before it slides in from -width. Hiding starts the slide
     * and attaches a listener but does not change visibility here. A call that matches the current
     * state does nothing.
     */
    public void setListShown(boolean shown) {
        if (shown) {
            if (npListAndTouchButtonContainer.getVisibility() != View.VISIBLE) {
                npListAndTouchButtonContainer.setVisibility(View.VISIBLE);
                TranslateAnimation listAnimation = new TranslateAnimation(-npListContainer.getWidth(), 0, 0, 0);
                listAnimation.setDuration(200);
                npListContainer.startAnimation(listAnimation);
            }
        } else {
            if (npListAndTouchButtonContainer.getVisibility() == View.VISIBLE) {
                TranslateAnimation listAnimation = new TranslateAnimation(0, -npListContainer.getWidth(), 0, 0);
                listAnimation.setDuration(200);
                npListContainer.startAnimation(listAnimation);

                listAnimation.setAnimationListener(new ContainerHideAnimationListener(this));
            }
        }
    }

    public void setMaxProgress(int duration) {
        // onMediaPrepared passes the media duration here. The position returns to 0 before the
        // range changes, so a new track starts at its beginning.
        seekBar.setProgress(0);
        seekBar.setMax(duration);
    }

    public void selectTab(int i) {
        // i indexes the radio group's children. An index out of range makes getChildAt return
        // null, and the getId call then throws.
        radioGroupTabs.check(radioGroupTabs.getChildAt(i).getId());
    }

    public void setCurrentPage(int pageNumber) {
        // Updates only this label, and the header bar is not reset. If totalPages was never set,
        // the label shows 0 as the total.
        currentPage = pageNumber;
        npTvPageNumber.setText(pageNumber + "/" + totalPages);
    }

    public void setProgress(int progress) {
        // Expects a value in the same units as setMaxProgress; onPlaybackProgress passes the
        // position in milliseconds.
        seekBar.setProgress(progress);
    }
}
