package mobile.enocta.com.nativeplayer.ui;

/**
 * Calls host.openDocument when run, always with 0 as the second argument.
 */
class OpenWebPageRunnable implements Runnable {
    final String key;
    final WebJsBridge bridge;

    OpenWebPageRunnable(WebJsBridge bridge, String key) {
        this.bridge = bridge;
        this.key = key;
    }

    @Override
    public void run() {
        bridge.host.openDocument(this.key, 0);
    }
}
