package mobile.enocta.com.nativeplayer.ui;

import java.io.UnsupportedEncodingException;

/**
 * Holds six strings and passes them to host.recordInteractionWithId in constructor order.
 */
class RecordInteractionWithIdRunnable implements Runnable {
    final String first;
    final String second;
    final String third;
    final String status;
    final String fifth;
    final String sixth;
    final WebJsBridge bridge;

    RecordInteractionWithIdRunnable(WebJsBridge bridge, String first, String second, String third, String status, String fifth, String sixth) {
        this.bridge = bridge;
        this.first = first;
        this.second = second;
        this.third = third;
        this.status = status;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public void run() {
        // If recordInteractionWithId throws UnsupportedEncodingException, the exception is dropped
        // and run returns normally.
        try {
            this.bridge.host.recordInteractionWithId(this.first, this.second, this.third, this.status, this.fifth, this.sixth);
        } catch (UnsupportedEncodingException e) {
        }
    }
}
