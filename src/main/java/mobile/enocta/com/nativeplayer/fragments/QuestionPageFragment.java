/*
 * Shows one multiple-choice question from a page item and reacts to the learner's choice. The
 * RadioGroup alternates children: choice i sits at child 2i and its divider at child 2i+1, which
 * is why correctIndex is doubled and child positions are halved. On a check, every option is
 * disabled, the correct one is marked, and a wrong choice is marked and answered with feedback.
 * startPage and stopPage, overriding MasterFragment, start or tear down an optional audio or video
 * player and reset the question state.
 */
package mobile.enocta.com.nativeplayer.fragments;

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

import mobile.enocta.com.nativeplayer.DataModels.QuizQuestion;
import mobile.enocta.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPMediaView;

public class QuestionPageFragment extends MasterFragment {

    /* Variables */
    private QuizQuestion question;
    private View rootView;
    private LinearLayout feedback;
    private RadioGroup answerGroup;
    private TextView questionBody;
    private TextView questionTitle;
    private TextView responseToChoice;
    private RelativeLayout npQuestionFragment;
    public NPMediaView npMediaView;

    /**
     * Added in pixels to the measured feedback height in getHeight.
     */
    public static int MARGIN = 16;


    /* Constructor */
    public QuestionPageFragment() {
    }

    /**
     * contentItem is set on the field rather than in the empty arguments Bundle. A fragment
     * recreated by the framework therefore has it null, and onCreateView then returns a bare
     * layout with no components or listeners set up.
     */
    public static QuestionPageFragment newInstance(NPTableOfContentsItem contentItem) {
        QuestionPageFragment fragment = new QuestionPageFragment();
        fragment.contentItem = contentItem;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        npActivity = (NPMainActivity) getActivity();
        Log.wtf("QuestionPageFragment", "onCreate: loaded");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentItem == null)
            return inflater.inflate(R.layout.fragment_question_page, container, false);

        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_question_page, container, false);
            question = contentItem.question;
            initComponents();
            configureComponents();
        }

        answerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int currentSelectedId = answerGroup.getCheckedRadioButtonId();

                // Options are disabled before marking, so no second choice can be made while the
                // result is shown.
                disableAllOptions();

                RadioButton selectedButton = rootView.findViewById(currentSelectedId);

                int choiceIndex = answerGroup.indexOfChild(selectedButton);

                // correctIndex counts choices, and doubling it gives the child position. For
                // example, correctIndex 1 maps to child 2, skipping the divider at child 1.
                markOption(question.correctIndex * 2, true);

                if (choiceIndex != question.correctIndex * 2) {
                    markOption(choiceIndex, false);
                    showFeedback(choiceIndex, false);
                } else {
                    showFeedback(choiceIndex, true);
                }

                // clearOptions resets every option except the chosen and the correct one, and it
                // re-enables them. The following disableAllOptions is needed to lock them again.
                clearOptions(choiceIndex, question.correctIndex * 2);
                disableAllOptions();

            }
        });

        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFeedback();
            }
        });

        return rootView;
    }


    //this marks the option at the given position
    //true is the correct
    public void markOption(int position, boolean isCorrect) {
        // getChildAt returns null for a position outside the group, so an out-of-range position is
        // ignored.
        RadioButton choiceView = (RadioButton) answerGroup.getChildAt(position);

        if (choiceView == null) {
            return;
        }

        if (isCorrect) {
            choiceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.np_question_radio_button_correct, 0, 0, 0);
            choiceView.setBackgroundResource(R.drawable.np_choice_background_drawable_correct);
        } else {
            choiceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.np_question_radio_button_incorrect, 0, 0, 0);
            choiceView.setBackgroundResource(R.drawable.np_choice_background_drawable_incorrect);
        }
    }

    public void clearOptions(int exceptionPosition1, int exceptionPosition2) {

        // Passing -1 for both exceptions matches no child, so every radio button goes back to the
        // default look, enabled and unchecked. Dividers are skipped by the instanceof check.
        for (int i = 0; i < answerGroup.getChildCount(); i++) {
            if (i != exceptionPosition1 && i != exceptionPosition2) {
                if (answerGroup.getChildAt(i) instanceof RadioButton) {
                    RadioButton choiceView = (RadioButton) answerGroup.getChildAt(i);
                    choiceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.np_question_radio_button_default, 0, 0, 0);
                    choiceView.setBackgroundResource(R.drawable.np_choice_background_drawable_default);
                    choiceView.setEnabled(true);
                    choiceView.setChecked(false);
                }
            }
        }
    }

    public void disableAllOptions() {
        for (int i = 0; i < answerGroup.getChildCount(); i++) {
            if (answerGroup.getChildAt(i) instanceof RadioButton) {
                RadioButton choiceView = (RadioButton) answerGroup.getChildAt(i);
                if (choiceView != null) {
                    choiceView.setEnabled(false);
                }
            }
        }
    }

    /**
     * Must run after rootView is inflated. responseToChoice is looked up inside the feedback view,
     * not the root.
     */
    public void initComponents() {
        feedback = rootView.findViewById(R.id.npQFeedBack);
        npQuestionFragment = rootView.findViewById(R.id.npQuestionFragment);
        responseToChoice = feedback.findViewById(R.id.tvFeedback);
        answerGroup = rootView.findViewById(R.id.radioGroup);
        questionBody = rootView.findViewById(R.id.textViewBody);
        questionTitle = rootView.findViewById(R.id.textViewTitle);

    }

    public void configureComponents() {
        if (question != null) {

            questionTitle.setText(question.title);
            questionBody.setText(question.body);

            // initialize question choices in the UI, based on the actual number of choices present in
            // the question; each choice is followed by a divider view
            for (int i = 0; i < question.choices.size(); i++) {
                RadioButton choice = (RadioButton) answerGroup.getChildAt(i * 2);
                View divider = answerGroup.getChildAt((i * 2) + 1);

                if (question.choices.get(i).text != null) {
                    choice.setText(question.choices.get(i).text);
                    choice.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void hideFeedback() {
        feedback.setVisibility(View.GONE);
        // Removes the bottom padding that showFeedback added.
        answerGroup.setPadding(0, 0, 0, 0);
    }

    public void showFeedback(int position, boolean isCorrect) {
        // position is a child index, so it is halved to get the choice. For example, child 4 gives
        // choice 2.
        responseToChoice.setText(question.choices.get(position / 2).feedback);
        responseToChoice.setBackgroundResource(isCorrect ? R.color.np_correct_feedback : R.color.np_incorrect_feedback);
        feedback.setVisibility(View.VISIBLE);
        // The answer group is padded at the bottom by the feedback text's measured height, plus
        // MARGIN, at the display width.
        answerGroup.setPadding(0, 0, 0, getHeight(responseToChoice, getActivity().getWindowManager().getDefaultDisplay().getWidth()));


    }


    /**
     * Measures the text with the width capped at the given value and the height unbounded, so long
     * text wraps. For example, a measured 120 px returns 136.
     */
    public static int getHeight(TextView tv, int width) {
        tv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return tv.getMeasuredHeight() + MARGIN;
    }


    @Override
    public void startPage() {

        // The status timer starts only when this page is the activity's current page.
        if (contentItem.pageID.equals(npActivity.currentPageId)){
            prepareStatusTimer();
        }

        if (contentItem.sourceAudioUrl != null && contentItem.sourceAudioUrl.length() > 0) {
            // Any earlier player is stopped and detached first, so repeated starts leave at most
            // one media view in the layout.
            removeStopPlayer();
            npMediaView = new NPMediaView(rootView.getContext(), contentItem.sourceAudioUrl, contentItem.imageUrl, 3, contentItem.pageID, contentItem.videoSeek);
            // The media view fills the question layout and is added on top of its existing
            // children.
            npMediaView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            npQuestionFragment.addView(npMediaView);
            npMediaView.npVideoView.start();
        }
    }

    @Override
    public void stopPage() {
        // Reset status timer
        removeStatusTimer();

        // Stop audio or video when on this page
        removeStopPlayer();

        // Correct selected choices
        clearOptions(-1, -1);

        // Clear selection
        clearOptions(-1, -1);

        // Hide feedback
        hideFeedback();
    }

    public void removeStopPlayer(){
        // Any exception while stopping or detaching is caught and ignored, so stopPage goes on to
        // reset the options and feedback.
        try {
            if (npMediaView != null) {
                npMediaView.stopPlayer();
                ViewGroup parentViewGroup = (ViewGroup) npMediaView.getParent();

                if (parentViewGroup != null) {
                    parentViewGroup.removeView(npMediaView);
                }
            }
        }catch (Exception e){
        }
    }
}
