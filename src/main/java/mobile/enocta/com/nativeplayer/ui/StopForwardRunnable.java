/*
 * Undoes StartForwardRunnable by passing page 1 with false instead of true. The activity comes
 * from bridge.host at the moment run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

import mobile.enocta.com.nativeplayer.NPMainActivity;

/**
 * Unlocks page 1 when run. The host activity must be an NPMainActivity.
 */
class StopForwardRunnable implements Runnable {
    final WebJsBridge bridge;

    StopForwardRunnable(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        ((NPMainActivity) this.bridge.host.getActivity()).setPageLocked(1, false);
    }
}
