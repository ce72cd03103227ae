/*
 * A Runnable whose run does nothing; it keeps the WebJsBridge it is given.
 */
package mobile.enocta.com.nativeplayer.ui;

class NoOpRunnable implements Runnable {
    final WebJsBridge bridge;

    NoOpRunnable(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
    }
}
