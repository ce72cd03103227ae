package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps a path and a flag, then passes both to host.setControlFlag when run.
 */
class SetControlFlagRunnable implements Runnable {
    final String path;
    final boolean enabled;
    final WebJsBridge bridge;

    SetControlFlagRunnable(WebJsBridge bridge, String path, boolean enabled) {
        this.bridge = bridge;
        this.path = path;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.bridge.host.setControlFlag(this.path, this.enabled);
    }
}
