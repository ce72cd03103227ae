/*
 * A CountDownTimer whose only work is in onFinish; ticks are ignored. When it finishes it sets
 * status c and flagged on the fragment's page, the flag that getPageStatus reads, and reports the
 * page to the activity by label.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.os.CountDownTimer;

import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;

class PageCompletionTimer extends CountDownTimer {

    final PageFragment fragment;

    PageCompletionTimer(PageFragment pageFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = pageFragment;
    }

    // Marks the page as completed once the timer runs out.
    @Override
    public void onFinish() {
        ChoiceOption page = fragment.page;
        page.pageStatus = "c";
        page.flagged = true;
        fragment.activity.setPageVisitedByLabel(page.label, page.flagged);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

}
