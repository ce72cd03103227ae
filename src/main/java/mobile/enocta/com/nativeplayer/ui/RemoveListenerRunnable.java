/*
 * Defers removing a named listener from the host. The name passes through unchanged, and
 * bridge.host is read only when run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the name from construction and passes it to host.removeListener when run.
 */
class RemoveListenerRunnable implements Runnable {
    final String name;
    final WebJsBridge bridge;

    RemoveListenerRunnable(WebJsBridge bridge, String name) {
        this.bridge = bridge;
        this.name = name;
    }

    @Override
    public void run() {
        this.bridge.host.removeListener(this.name);
    }
}
