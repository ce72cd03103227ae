package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the flag from construction and passes it to host.setTreeVisible when run.
 */
class HidePageNumbersRunnable implements Runnable {
    final boolean enabled;
    final WebJsBridge bridge;

    HidePageNumbersRunnable(WebJsBridge bridge, boolean enabled) {
        this.bridge = bridge;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.bridge.host.setTreeVisible(this.enabled);
    }
}
