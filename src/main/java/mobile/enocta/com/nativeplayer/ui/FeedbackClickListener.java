/*
 * Click handler that tells the question page fragment it was built with to hide its feedback panel
 * when the view is tapped.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final QuestionPageFragment questionFragment;

    FeedbackClickListener(QuestionPageFragment questionFragment) {
        this.questionFragment = questionFragment;
    }

    @Override
    public void onClick(View v) {
        questionFragment.hideFeedback();
    }
}
