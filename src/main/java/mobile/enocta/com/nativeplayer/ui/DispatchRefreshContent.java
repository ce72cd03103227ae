package mobile.enocta.com.nativeplayer.ui;

/**
 * Calls host.nextPage when run; it holds no state besides the bridge.
 */
class DispatchRefreshContent implements Runnable {
    final WebJsBridge bridge;

    DispatchRefreshContent(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        this.bridge.host.nextPage();
    }
}
