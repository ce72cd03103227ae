/*
 * Lets a hidePageNumbers call be queued as a Runnable. The same class carries either value of
 * hide, and bridge.host is read only at run time.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the flag from construction and passes it to host.hidePageNumbers when run.
 */
class HidePageNumbersRunnable implements Runnable {
    final boolean hide;
    final WebJsBridge bridge;

    HidePageNumbersRunnable(WebJsBridge bridge, boolean hide) {
        this.bridge = bridge;
        this.hide = hide;
    }

    @Override
    public void run() {
        this.bridge.host.hidePageNumbers(this.hide);
    }
}
