/*
 * Grades the answer picked in a question's radio group: it locks the choices, marks the correct
 * choice, marks a wrong pick as incorrect and shows the picked choice's feedback.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class QuestionChoiceListener implements RadioGroup.OnCheckedChangeListener {

    final QuestionPageFragment questionFragment;

    QuestionChoiceListener(QuestionPageFragment questionFragment) {
        this.questionFragment = questionFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The id is read from the group rather than from checkedId, then the picked button is
        // found by id and turned into its child index.
        int pickedId = questionFragment.choiceGroup.getCheckedRadioButtonId();
        questionFragment.disableChoices();
        RadioButton selected = questionFragment.rootView.findViewById(pickedId);
        int pickedIndex = questionFragment.choiceGroup.indexOfChild(selected);
        // Choices sit at even child positions, separators in between
        questionFragment.markChoice(questionFragment.question.correctIndex * 2, true);
        // For example, with correctIndex 1 the correct button is child 2; picking child 4 marks it
        // incorrect and shows choice 2's feedback.
        if (pickedIndex == questionFragment.question.correctIndex * 2)
            questionFragment.showFeedback(pickedIndex, true);
        else {
            questionFragment.markChoice(pickedIndex, false);
            questionFragment.showFeedback(pickedIndex, false);
        }
        // Every other choice is restyled and re-enabled, sparing only the pick and the correct
        // one, so the final disableChoices keeps the question locked.
        questionFragment.resetChoices(pickedIndex, questionFragment.question.correctIndex * 2);
        questionFragment.disableChoices();
    }
}
