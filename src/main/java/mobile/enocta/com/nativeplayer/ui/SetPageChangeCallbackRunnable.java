package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the text from construction and passes it to host.setPendingCallback when run.
 */
class SetPageChangeCallbackRunnable implements Runnable {
    final String text;
    final WebJsBridge bridge;

    SetPageChangeCallbackRunnable(WebJsBridge bridge, String text) {
        this.bridge = bridge;
        this.text = text;
    }

    @Override
    public void run() {
        this.bridge.host.setPendingCallback(this.text);
    }
}
