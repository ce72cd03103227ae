/*
 * TimerTask whose run method is empty; it only holds a reference to its activity.
 */
package mobile.enocta.com.nativeplayer;

import java.util.TimerTask;

/**
 * Scheduled every second from onCreate; nothing in the player gives it work, so it does none.
 */
class CoursePulseTask extends TimerTask {
    /**
     * While the task stays scheduled on a Timer, this reference keeps the activity reachable.
     */
    final NPMainActivity activity;

    CoursePulseTask(NPMainActivity npMainActivity) {
        activity = npMainActivity;
    }

    @Override
    public void run() {
    }
}
