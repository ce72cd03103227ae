package mobile.enocta.com.nativeplayer.ui;

/**
 * Calls setKeyStatus when run, always with 0 as the second argument.
 */
class DispatchKeyStatus implements Runnable {
    final String key;
    final WebJsBridge bridge;

    DispatchKeyStatus(WebJsBridge bridge, String key) {
        this.bridge = bridge;
        this.key = key;
    }

    @Override
    public void run() {
        bridge.host.setKeyStatus(this.key, 0);
    }
}
