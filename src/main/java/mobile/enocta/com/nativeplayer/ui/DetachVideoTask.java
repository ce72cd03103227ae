/*
 * Runnable that asks the bridge's host to take its video player out of the layout.
 */
package mobile.enocta.com.nativeplayer.ui;

class DetachVideoTask implements Runnable {

    private final WebJsBridge bridge;

    DetachVideoTask(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.host.detachVideoView();
    }
}
