/*
 * Carries a visibility flag to setTreeVisible on the host activity. True and false both go through
 * this class, and the activity is fetched from bridge.host only when run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

import mobile.enocta.com.nativeplayer.NPMainActivity;

/**
 * Applies the tree visibility later. The host activity must be an NPMainActivity.
 */
class SetTreeVisibleRunnable implements Runnable {
    final boolean visible;
    final WebJsBridge bridge;

    SetTreeVisibleRunnable(WebJsBridge bridge, boolean visible) {
        this.bridge = bridge;
        this.visible = visible;
    }

    @Override
    public void run() {
        ((NPMainActivity) this.bridge.host.getActivity()).setTreeVisible(this.visible);
    }
}
