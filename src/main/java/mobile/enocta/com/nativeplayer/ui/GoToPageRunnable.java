/*
 * Defers a findPageIndex call on the host activity. pageId is kept exactly as given, and the
 * activity is fetched from the bridge only when run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

import mobile.enocta.com.nativeplayer.NPMainActivity;

/**
 * Looks up a page index by page id. The host activity must be an NPMainActivity.
 */
class GoToPageRunnable implements Runnable {
    final String pageId;
    final WebJsBridge bridge;

    GoToPageRunnable(WebJsBridge bridge, String pageId) {
        this.bridge = bridge;
        this.pageId = pageId;
    }

    @Override
    public void run() {
        ((NPMainActivity) this.bridge.host.getActivity()).findPageIndex(this.pageId);
    }
}
