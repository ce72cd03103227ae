package mobile.enocta.com.nativeplayer.ui;

import mobile.enocta.com.nativeplayer.NPMainActivity;

/**
 * Looks up a page index by text. The host activity must be an NPMainActivity.
 */
class GoToPageRunnable implements Runnable {
    final String text;
    final WebJsBridge bridge;

    GoToPageRunnable(WebJsBridge bridge, String text) {
        this.bridge = bridge;
        this.text = text;
    }

    @Override
    public void run() {
        ((NPMainActivity) this.bridge.host.getActivity()).findPageIndex(this.text);
    }
}
