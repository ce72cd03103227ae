/*
 * Defers the arrow animation to a later run. It keeps nothing but the bridge, and the activity is
 * fetched from bridge.host at that time.
 */
package mobile.enocta.com.nativeplayer.ui;

import mobile.enocta.com.nativeplayer.NPMainActivity;

/**
 * Shows the arrow animation when run. The host activity must be an NPMainActivity.
 */
class ShowArrowAnimationRunnable implements Runnable {
    final WebJsBridge bridge;

    ShowArrowAnimationRunnable(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        ((NPMainActivity) this.bridge.host.getActivity()).showArrowAnimation();
    }
}
