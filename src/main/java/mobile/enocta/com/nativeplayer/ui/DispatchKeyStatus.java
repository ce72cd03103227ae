package mobile.enocta.com.nativeplayer.ui;

/**
 * Calls host.openDocument when run, always with 0 as the second argument.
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
        bridge.host.openDocument(this.key, 0);
    }
}
