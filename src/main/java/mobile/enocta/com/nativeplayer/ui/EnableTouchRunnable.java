/*
 * Runs on the UI thread when page JavaScript calls apiEnableTouchEvents, calling
 * setPaginationDirection(true) on the bridge host's NPMainActivity.
 */
package mobile.enocta.com.nativeplayer.ui;

import mobile.enocta.com.nativeplayer.NPMainActivity;

class EnableTouchRunnable implements Runnable {
    final WebJsBridge bridge;

    EnableTouchRunnable(WebJsBridge webJsBridge) {
        this.bridge = webJsBridge;
    }

    @Override
    public void run() {
        ((NPMainActivity) this.bridge.host.getActivity()).setPaginationDirection(true);
    }
}
