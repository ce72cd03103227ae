package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps both strings from construction and passes them to host.setListenerOnce in order.
 */
class SetListenerOnceRunnable implements Runnable {
    final String first;
    final String second;
    final WebJsBridge bridge;

    SetListenerOnceRunnable(WebJsBridge bridge, String first, String second) {
        this.bridge = bridge;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        this.bridge.host.setListenerOnce(this.first, this.second);
    }
}
