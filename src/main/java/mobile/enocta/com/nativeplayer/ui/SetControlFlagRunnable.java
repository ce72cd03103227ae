/*
 * Defers switching a named control on the host. One class covers both values of enabled, and the
 * host is taken from bridge.host only when run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps a control name and a flag, then passes both to host.setControlFlag when run.
 */
class SetControlFlagRunnable implements Runnable {
    final String control;
    final boolean enabled;
    final WebJsBridge bridge;

    SetControlFlagRunnable(WebJsBridge bridge, String control, boolean enabled) {
        this.bridge = bridge;
        this.control = control;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.bridge.host.setControlFlag(this.control, this.enabled);
    }
}
