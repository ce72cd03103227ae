package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps both strings from construction and passes them to host.updatePageStatus in order.
 */
class UpdatePageStatusRunnable implements Runnable {
    final String first;
    final String second;
    final WebJsBridge bridge;

    UpdatePageStatusRunnable(WebJsBridge bridge, String first, String second) {
        this.bridge = bridge;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        this.bridge.host.updatePageStatus(this.first, this.second);
    }
}
