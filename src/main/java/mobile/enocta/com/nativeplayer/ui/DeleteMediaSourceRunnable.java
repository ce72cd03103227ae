/*
 * Defers releasing the host's media to a later run; nothing happens at construction, only when run
 * is called.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Calls host.releaseMedia when run; it holds no state besides the bridge.
 */
class DeleteMediaSourceRunnable implements Runnable {
    final WebJsBridge bridge;

    DeleteMediaSourceRunnable(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        this.bridge.host.releaseMedia();
    }
}
