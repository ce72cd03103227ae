package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the text from construction and passes it to host.showText when run.
 */
class DispatchShowText implements Runnable {
    final String text;
    final WebJsBridge bridge;

    DispatchShowText(WebJsBridge bridge, String text) {
        this.bridge = bridge;
        this.text = text;
    }

    @Override
    public void run() {
        this.bridge.host.showText(this.text);
    }
}
