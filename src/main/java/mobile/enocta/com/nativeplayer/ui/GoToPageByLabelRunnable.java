package mobile.enocta.com.nativeplayer.ui;

import mobile.enocta.com.nativeplayer.NPMainActivity;

/**
 * Navigates to the page with this label. The host activity must be an NPMainActivity.
 */
class GoToPageByLabelRunnable implements Runnable {
    final String text;
    final WebJsBridge bridge;

    GoToPageByLabelRunnable(WebJsBridge bridge, String text) {
        this.bridge = bridge;
        this.text = text;
    }

    @Override
    public void run() {
        ((NPMainActivity) this.bridge.host.getActivity()).goToPageByLabel(this.text);
    }
}
