/*
 * Undoes StartBackwardRunnable by passing page 2 with false instead of true. The activity comes
 * from bridge.host at the moment run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

import mobile.enocta.com.nativeplayer.NPMainActivity;

/**
 * Unlocks page 2 when run. The host activity must be an NPMainActivity.
 */
class StopBackwardRunnable implements Runnable {
    final WebJsBridge bridge;

    StopBackwardRunnable(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        ((NPMainActivity) this.bridge.host.getActivity()).setPageLocked(2, false);
    }
}
