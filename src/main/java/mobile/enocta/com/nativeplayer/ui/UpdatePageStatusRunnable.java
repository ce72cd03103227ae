/*
 * Defers an updatePageStatus call that passes a label as well as a status, unlike
 * SetPageStatusRunnable. Both strings pass through unchanged, and bridge.host is read only when
 * run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the label and the status and passes them to host.updatePageStatus in order.
 */
class UpdatePageStatusRunnable implements Runnable {
    final String label;
    final String status;
    final WebJsBridge bridge;

    UpdatePageStatusRunnable(WebJsBridge bridge, String label, String status) {
        this.bridge = bridge;
        this.label = label;
        this.status = status;
    }

    @Override
    public void run() {
        this.bridge.host.updatePageStatus(this.label, this.status);
    }
}
