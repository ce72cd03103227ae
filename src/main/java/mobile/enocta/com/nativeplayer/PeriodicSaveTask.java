/*
 * TimerTask that triggers the activity's commitScorm each time the Timer runs it.
 */
package mobile.enocta.com.nativeplayer;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it hands itself to the UI thread, where the commit runs.
 */
class PeriodicSaveTask extends TimerTask {
    final NPMainActivity activity;

    PeriodicSaveTask(NPMainActivity npMainActivity) {
        activity = npMainActivity;
    }

    @Override
    public void run() {
        // The method reference is posted rather than called here, so commits always run on the UI
        // thread.
        activity.runOnUiThread(activity::commitScorm);
    }
}
