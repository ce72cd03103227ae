/*
 * Defers a page-status update on the host. The status string is stored unchanged, and the host is
 * looked up from the bridge when run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the status from construction and passes it to host.setPageStatus when run.
 */
class SetPageStatusRunnable implements Runnable {
    final String status;
    final WebJsBridge bridge;

    SetPageStatusRunnable(WebJsBridge bridge, String status) {
        this.bridge = bridge;
        this.status = status;
    }

    @Override
    public void run() {
        this.bridge.host.setPageStatus(this.status);
    }
}
