package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the flag from construction and passes it to host.setTreeVisible when run.
 */
class DispatchControlsEnabled implements Runnable {
    final boolean enabled;
    final WebJsBridge bridge;

    DispatchControlsEnabled(WebJsBridge bridge, boolean enabled) {
        this.bridge = bridge;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.bridge.host.setTreeVisible(this.enabled);
    }
}
