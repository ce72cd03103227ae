package mobile.enocta.com.nativeplayer.ui;

/**
 * Calls host.completePage when run; it holds no state besides the bridge.
 */
class DispatchCompleteContent implements Runnable {
    final WebJsBridge bridge;

    DispatchCompleteContent(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        this.bridge.host.completePage();
    }
}
