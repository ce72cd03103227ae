package mobile.enocta.com.nativeplayer.ui;

import java.io.UnsupportedEncodingException;

/**
 * Holds five strings and passes them to host.recordInteraction in constructor order.
 */
class RecordInteractionRunnable implements Runnable {
    final String first;
    final String second;
    final String status;
    final String fourth;
    final String fifth;
    final WebJsBridge bridge;

    RecordInteractionRunnable(WebJsBridge bridge, String first, String second, String status, String fourth, String fifth) {
        this.bridge = bridge;
        this.first = first;
        this.second = second;
        this.status = status;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public void run() {
        // If recordInteraction throws UnsupportedEncodingException, the exception is dropped and run
        // returns normally.
        try {
            this.bridge.host.recordInteraction(this.first, this.second, this.status, this.fourth, this.fifth);
        } catch (UnsupportedEncodingException e) {
        }
    }
}
