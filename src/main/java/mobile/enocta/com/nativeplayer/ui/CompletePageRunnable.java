/*
 * Lets the page-completion callback be queued as a Runnable; it reaches whatever bridge.host
 * refers to at run time.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Calls host.completePage when run; it holds no state besides the bridge.
 */
class CompletePageRunnable implements Runnable {
    final WebJsBridge bridge;

    CompletePageRunnable(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        this.bridge.host.completePage();
    }
}
