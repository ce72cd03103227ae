package mobile.enocta.com.nativeplayer.ui;

/**
 * Calls host.prevPage when run; it holds no state besides the bridge.
 */
class DispatchPauseContent implements Runnable {
    final WebJsBridge bridge;

    DispatchPauseContent(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        this.bridge.host.prevPage();
    }
}
