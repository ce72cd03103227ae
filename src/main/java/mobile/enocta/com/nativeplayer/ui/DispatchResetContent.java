package mobile.enocta.com.nativeplayer.ui;

/**
 * Calls host.releaseMedia when run; it holds no state besides the bridge.
 */
class DispatchResetContent implements Runnable {
    final WebJsBridge bridge;

    DispatchResetContent(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        this.bridge.host.releaseMedia();
    }
}
