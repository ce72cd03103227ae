/*
 * Paired with StopBackwardRunnable, which passes the same page number 2 with false. The activity
 * is looked up from bridge.host only when run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

import mobile.enocta.com.nativeplayer.NPMainActivity;

/**
 * Locks page 2 when run. The host activity must be an NPMainActivity.
 */
class StartBackwardRunnable implements Runnable {
    final WebJsBridge bridge;

    StartBackwardRunnable(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        ((NPMainActivity) this.bridge.host.getActivity()).setPageLocked(2, true);
    }
}
