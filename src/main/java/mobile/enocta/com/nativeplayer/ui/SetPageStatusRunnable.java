package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the text from construction and passes it to host.setPageStatus when run.
 */
class SetPageStatusRunnable implements Runnable {
    final String text;
    final WebJsBridge bridge;

    SetPageStatusRunnable(WebJsBridge bridge, String text) {
        this.bridge = bridge;
        this.text = text;
    }

    @Override
    public void run() {
        this.bridge.host.setPageStatus(this.text);
    }
}
