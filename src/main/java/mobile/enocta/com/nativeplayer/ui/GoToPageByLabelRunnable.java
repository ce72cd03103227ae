/*
 * Carries a page label captured at construction into a later run. There it goes unchanged to
 * goToPageByLabel on whichever activity bridge.host then holds.
 */
package mobile.enocta.com.nativeplayer.ui;

import mobile.enocta.com.nativeplayer.NPMainActivity;

/**
 * Navigates to the page with this label. The host activity must be an NPMainActivity.
 */
class GoToPageByLabelRunnable implements Runnable {
    final String label;
    final WebJsBridge bridge;

    GoToPageByLabelRunnable(WebJsBridge bridge, String label) {
        this.bridge = bridge;
        this.label = label;
    }

    @Override
    public void run() {
        ((NPMainActivity) this.bridge.host.getActivity()).goToPageByLabel(this.label);
    }
}
