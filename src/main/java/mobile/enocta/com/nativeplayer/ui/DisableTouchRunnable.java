/*
 * When run, calls setPaginationDirection(false) on the host activity, which must be an
 * NPMainActivity or the cast throws.
 */
package mobile.enocta.com.nativeplayer.ui;

import mobile.enocta.com.nativeplayer.NPMainActivity;

class DisableTouchRunnable implements Runnable {

    private final WebJsBridge bridge;

    DisableTouchRunnable(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        ((NPMainActivity)bridge.host.getActivity()).setPaginationDirection(false);
    }
}
