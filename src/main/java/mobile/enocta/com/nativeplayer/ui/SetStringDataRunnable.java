/*
 * Defers handing a string to the host. The string is kept unchanged from construction, and
 * bridge.host is resolved only when run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the string from construction and passes it to host.setStringData when run.
 */
class SetStringDataRunnable implements Runnable {
    final String data;
    final WebJsBridge bridge;

    SetStringDataRunnable(WebJsBridge bridge, String data) {
        this.data = data;
        this.bridge = bridge;
    }

    @Override
    public void run() {
        this.bridge.host.setStringData(this.data);
    }
}
