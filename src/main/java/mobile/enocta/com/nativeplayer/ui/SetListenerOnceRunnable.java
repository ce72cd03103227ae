/*
 * Defers a setListenerOnce call on the host. Both names pass through unchanged, and the host is
 * taken from the bridge only when run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the event name and the callback name and passes them to host.setListenerOnce in order.
 */
class SetListenerOnceRunnable implements Runnable {
    final String eventName;
    final String callbackName;
    final WebJsBridge bridge;

    SetListenerOnceRunnable(WebJsBridge bridge, String eventName, String callbackName) {
        this.bridge = bridge;
        this.eventName = eventName;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        this.bridge.host.setListenerOnce(this.eventName, this.callbackName);
    }
}
