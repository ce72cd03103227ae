/*
 * Base class for page fragments. It holds the page, the hosting NPMainActivity, the root and
 * loading views, and a completion timer that subclasses start when their page becomes current. The
 * started flag follows the lifecycle: it is true from onStart until onPause or onStop. Subclasses
 * must assign activity before onResume runs, as ImagePageFragment does in onCreate, because
 * onResume writes isRefresh on it.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.os.CountDownTimer;
import android.view.View;

import androidx.fragment.app.Fragment;

import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPPageLoading;
import mobile.enocta.com.nativeplayer.UIObjects.Views.VideoPlayerView;

abstract class PageFragment extends Fragment {

    public NPPageLoading npPageLoading;

    public VideoPlayerView videoView;

    public View rootView;

    public boolean started = false;


    public ChoiceOption page;

    public NPMainActivity activity;

    private CountDownTimer completionTimer;

    public String getPageStatus() {
        if(page.flagged){
            return "c";
        }else{
            return "i";
        }
    }

    public void initLoadingView() {
        npPageLoading = rootView.findViewById(R.id.npPageLoading);
    }

    public void startCompletionTimer() {
        // Each call creates a new timer and replaces the stored one, so cancelCompletionTimer
        // reaches only the latest. With these values the timer finishes after 3 seconds.
        completionTimer = new PageCompletionTimer(this, 3000L, 2000L);
        completionTimer.start();
    }

    public void cancelCompletionTimer(){
        if(completionTimer!=null)
        completionTimer.cancel();
    }


    @Override
    public void onPause() {
        super.onPause();
        started = false;
    }

    @Override
    public void onResume() {
        activity.isRefresh = false;
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }
}
