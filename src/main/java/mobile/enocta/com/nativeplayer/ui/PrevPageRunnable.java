/*
 * Queues a backward page turn on the host as a Runnable; bridge.host is looked up only at run
 * time.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Calls host.prevPage when run; it holds no state besides the bridge.
 */
class PrevPageRunnable implements Runnable {
    final WebJsBridge bridge;

    PrevPageRunnable(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        this.bridge.host.prevPage();
    }
}
