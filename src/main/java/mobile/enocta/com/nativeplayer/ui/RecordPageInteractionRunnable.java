package mobile.enocta.com.nativeplayer.ui;

import java.io.UnsupportedEncodingException;

/**
 * Holds five strings and passes them to host.recordPageInteraction in constructor order.
 */
class RecordPageInteractionRunnable implements Runnable {
    final String first;
    final String second;
    final String status;
    final String fourth;
    final String fifth;
    final WebJsBridge bridge;

    RecordPageInteractionRunnable(WebJsBridge bridge, String first, String second, String status, String fourth, String fifth) {
        this.bridge = bridge;
        this.first = first;
        this.second = second;
        this.status = status;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public void run() {
        // If recordPageInteraction throws UnsupportedEncodingException, the exception is dropped and
        // run returns normally.
        try {
            this.bridge.host.recordPageInteraction(this.first, this.second, this.status, this.fourth, this.fifth);
        } catch (UnsupportedEncodingException e) {
        }
    }
}
