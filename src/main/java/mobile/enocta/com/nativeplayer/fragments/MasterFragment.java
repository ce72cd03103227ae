/*
 * Provides the shared base for course page fragments. Subclasses must assign npActivity before
 * onResume runs and must implement startPage and stopPage. isActivePage is true from onStart until
 * onPause or onStop. A status timer marks contentItem as completed three seconds after it is
 * started and reports this to the activity by label. removeStatusTimer cancels only the most
 * recently prepared timer.
 */
package mobile.enocta.com.nativeplayer.fragments;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import mobile.enocta.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPMediaView;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPPageLoading;

abstract class MasterFragment extends Fragment {

    public View rootView;
    public NPMainActivity npActivity;
    public NPMediaView npMediaView;
    private CountDownTimer statusTimer;
    public NPTableOfContentsItem contentItem;
    public NPPageLoading npPageLoading;
    public static String currentPageID = "";
    /**
     * This is set in onStart and cleared in both onPause and onStop.
     */
    public boolean isActivePage = false;

    abstract void startPage();
    abstract void stopPage();

    @Override
    public void onStart() {
        super.onStart();
        isActivePage = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivePage = false;
    }

    @Override
    public void onResume() {
        // This clears the activity's refresh flag on every resume, so npActivity must already be
        // set or this throws a NullPointerException.
        npActivity.isRefresh = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivePage = false;
    }

    public void addView(View view) {
        // This works only after rootView is inflated from a layout that contains
        // npFragmentContainer.
        RelativeLayout npFragmentLayout = rootView.findViewById(R.id.npFragmentContainer);
        npFragmentLayout.addView(view);
    }

    public void getPageLoading() {
        npPageLoading = rootView.findViewById(R.id.npPageLoading);
    }

    public void prepareStatusTimer() {
        // The timer runs for 3000 ms with an unused tick every 2000 ms, so only onFinish matters.
        // The reference is overwritten on each call, so callers should cancel the previous timer
        // first.
        statusTimer = new CountDownTimer(3000, 2000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                // Mark the page as completed once the timer runs out
                contentItem.pageStatus = "c";
                contentItem.flagged = true;
                // The activity gets the label together with the now-true flag, so it can record
                // the visit.
                npActivity.setPageVisitedByLabel(contentItem.label, contentItem.flagged);
            }
        }.start();
    }

    public void removeStatusTimer()
    {
        // This does nothing if no timer was ever prepared; a timer that has already finished is
        // unaffected.
        if(statusTimer != null)
            statusTimer.cancel();
    }

    /**
     * The status depends only on contentItem.flagged.
     */
    public String getCompletionStatus(){
        if(contentItem.flagged)
            return "c";
        else
            return "i";

    }

}
