/*
 * Defers opening a URL through the host's openDocument. The URL is stored unchanged at
 * construction, and bridge.host is read only when run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Calls host.openDocument when run, always with 0 as the second argument.
 */
class OpenWebPageRunnable implements Runnable {
    final String url;
    final WebJsBridge bridge;

    OpenWebPageRunnable(WebJsBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public void run() {
        bridge.host.openDocument(this.url, 0);
    }
}
