/*
 * Captures a listener registration so it can be posted and run later. The host is read from the
 * bridge only when run executes, and the three values pass through unchanged.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the name, the value and the flag, then passes all three to host.setListener in that order.
 */
class AddListenerRunnable implements Runnable {
    final String name;
    final String value;
    final boolean flag;
    final WebJsBridge bridge;

    AddListenerRunnable(WebJsBridge bridge, String name, String value, boolean flag) {
        this.bridge = bridge;
        this.name = name;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public void run() {
        this.bridge.host.setListener(this.name, this.value, this.flag);
    }
}
