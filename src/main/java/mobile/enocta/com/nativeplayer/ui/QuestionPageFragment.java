/*
 * Page fragment for a quiz question: it fills a radio group with the question's choices, grades a
 * pick through QuestionChoiceListener, shows the picked choice's feedback in a panel and can play
 * an audio track over the page. The radio group's children alternate choice buttons and
 * separators, so choice i sits at child 2i and its separator at 2i+1; bindQuestion, markChoice,
 * showFeedback and the listener all rely on this layout. The view is inflated and bound once and
 * then reused, while addMediaView and releaseMedia begin and undo a visit: timer, player, choice
 * styling and feedback.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;
import mobile.enocta.com.nativeplayer.DataModels.QuizQuestion;
import mobile.enocta.com.nativeplayer.UIObjects.Views.VideoPlayerView;

public class QuestionPageFragment extends PageFragment {

    /**
     * Added to every measured feedback height, in pixels because setPadding takes pixels.
     */
    public static int extraPadding = 16;
    public VideoPlayerView mediaView;
    QuizQuestion question;
    private TextView titleView;
    RadioGroup choiceGroup;
    private TextView bodyView;
    View rootView;
    private TextView feedbackView;
    private LinearLayout feedbackLayout;
    private RelativeLayout npQuestionFragment;

    /**
     * The page lives only in the field, not in the bundle, which is why onCreateView checks for a
     * null page.
     */
    public static QuestionPageFragment newInstance(ChoiceOption page) {
        QuestionPageFragment questionFragment = new QuestionPageFragment();
        questionFragment.page = page;
        Bundle args = new Bundle();
        questionFragment.setArguments(args);
        return questionFragment;
    }

    /**
     * Measures the text at most screenWidth wide with unbounded height and returns that height
     * plus extraPadding; a text that wraps to 120 px gives 136.
     */
    public static int measureTextHeight(TextView textView, int screenWidth) {
        textView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth,
                View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight() + extraPadding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (NPMainActivity) getActivity();
        Log.wtf("QuestionPageFragment", "onCreate: loaded");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and binding happen only once. A kept rootView is reused, while listeners are
        // attached on every call. A recreated fragment has no page, so only the bare layout is shown.
        if (page == null)
            return inflater.inflate(R.layout.fragment_question_page, container, false);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_question_page, container, false);
            question = page.question;
            findViews();
            bindQuestion();
        }
        choiceGroup.setOnCheckedChangeListener(new QuestionChoiceListener(this));
        feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
        return rootView;
    }

    /**
     * Releases and detaches the audio player; exceptions are swallowed without logging, and the
     * mediaView reference is kept.
     */
    public void removeMediaView() {
        try {
            if (mediaView != null) {
                mediaView.release();
                ViewGroup vg = (ViewGroup) mediaView.getParent();
                if (vg != null) {
                    vg.removeView(mediaView);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The timer starts for the current page whether or not there is media. Media is added only for
     * a non-empty audioUrl, and any previous player is removed first so one player is left.
     */
    public void addMediaView() {
        if (page.key.equals(activity.currentPageId)) {
            startCompletionTimer();
        }
        if (page.audioUrl != null && page.audioUrl.length() > 0) {
            removeMediaView();
            mediaView = new VideoPlayerView(rootView.getContext(), page.audioUrl, page.imageUrl, 3, page.key, page.videoSeek);
            mediaView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // Added as the last child of the root RelativeLayout, so it draws above the question
            // views.
            npQuestionFragment.addView(mediaView);
            mediaView.npVideoView.start();
        }
    }

    /**
     * Undoes a visit: stops the timer, removes the player, returns every choice to its default,
     * enabled and unchecked state (-1 spares no position) and hides the feedback.
     */
    public void releaseMedia() {
        cancelCompletionTimer();
        removeMediaView();
        resetChoices(-1, -1);
        resetChoices(-1, -1);
        hideFeedback();
    }

    /**
     * Only choices with non-null text, and their separators, are made visible; the others keep the
     * visibility the layout gives them. The group needs at least two children per choice.
     */
    public void bindQuestion() {
        if (question != null) {
            titleView.setText(question.title);
            bodyView.setText(question.body);
            for (int i = 0; i < question.choices.size(); i++) {
                RadioButton choice = (RadioButton) choiceGroup.getChildAt(i * 2);
                View separator = choiceGroup.getChildAt(i * 2 + 1);
                if (question.choices.get(i).text != null) {
                    choice.setText(question.choices.get(i).text);
                    choice.setVisibility(View.VISIBLE);
                    separator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Separators and other non-button children are skipped.
     */
    public void disableChoices() {
        for (int i = 0; i < choiceGroup.getChildCount(); i++) {
            if (choiceGroup.getChildAt(i) instanceof RadioButton) {
                RadioButton choice = (RadioButton) choiceGroup.getChildAt(i);
                if (choice != null)
                    choice.setEnabled(false);
            }
        }
    }

    /**
     * Restores the default drawable and background, then enables and unchecks every button except
     * the two given child positions; -1 for both spares none.
     */
    public void resetChoices(int sparedPosition, int otherSparedPosition) {
        for (int i = 0; i < choiceGroup.getChildCount(); i++) {
            if ((i != sparedPosition) && (i != otherSparedPosition) && (choiceGroup.getChildAt(i) instanceof RadioButton)) {
                RadioButton choice = (RadioButton) choiceGroup.getChildAt(i);
                choice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.np_question_radio_button_default, 0, 0, 0);
                choice.setBackgroundResource(R.drawable.np_choice_background_drawable_default);
                choice.setEnabled(true);
                choice.setChecked(false);
            }
        }
    }

    /**
     * Setting the bottom padding back to zero removes the space showFeedback reserves below the
     * choices.
     */
    public void hideFeedback() {
        feedbackLayout.setVisibility(View.GONE);
        choiceGroup.setPadding(0, 0, 0, 0);
    }

    /**
     * tvFeedback is looked up inside the feedback layout, so npQFeedBack must be found first.
     */
    public void findViews() {
        feedbackLayout = rootView.findViewById(R.id.npQFeedBack);
        npQuestionFragment = rootView.findViewById(R.id.npQuestionFragment);
        feedbackView = feedbackLayout.findViewById(R.id.tvFeedback);
        choiceGroup = rootView.findViewById(R.id.radioGroup);
        bodyView = rootView.findViewById(R.id.textViewBody);
        titleView = rootView.findViewById(R.id.textViewTitle);
    }

    /**
     * choiceIndex is a child position, not a choice number; a position with no child is ignored.
     */
    public void markChoice(int choiceIndex, boolean correct) {
        RadioButton button = (RadioButton) choiceGroup.getChildAt(choiceIndex);
        if (button == null) return;
        int backgroundId = 0;
        if (correct) {
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.np_question_radio_button_correct, 0, 0, 0);
            backgroundId = R.drawable.np_choice_background_drawable_correct;
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.np_question_radio_button_incorrect, 0, 0, 0);
            backgroundId = R.drawable.np_choice_background_drawable_incorrect;
        }
        button.setBackgroundResource(backgroundId);
    }

    public void showFeedback(int index, boolean correct) {
        // index is a child position, so halving it gives the choice: child 4 shows the feedback of
        // choice 2.
        feedbackView.setText(question.choices.get(index / 2).feedback);
        feedbackView.setBackgroundResource(correct ? R.color.np_correct_feedback : R.color.np_incorrect_feedback);
        feedbackLayout.setVisibility(View.VISIBLE);
        // Bottom padding equals the feedback text's height when wrapped to the display width, plus
        // extraPadding; hideFeedback sets it back to zero.
        choiceGroup.setPadding(0, 0, 0, measureTextHeight(feedbackView, getActivity().getWindowManager().getDefaultDisplay().getWidth()));
    }
}
