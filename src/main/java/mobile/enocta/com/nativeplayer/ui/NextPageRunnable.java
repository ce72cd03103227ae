/*
 * Queues a forward page turn on the host as a Runnable; bridge.host is looked up only when run
 * executes.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Calls host.nextPage when run; it holds no state besides the bridge.
 */
class NextPageRunnable implements Runnable {
    final WebJsBridge bridge;

    NextPageRunnable(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        this.bridge.host.nextPage();
    }
}
