/*
 * Defers ending the course to a later run. The activity is fetched from bridge.host at that
 * moment, so building the object affects nothing.
 */
package mobile.enocta.com.nativeplayer.ui;

import mobile.enocta.com.nativeplayer.NPMainActivity;

/**
 * Ends the course through finishWithSave(0). The host activity must be an NPMainActivity.
 */
class ExitCourseRunnable implements Runnable {
    final WebJsBridge bridge;

    ExitCourseRunnable(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        ((NPMainActivity) this.bridge.host.getActivity()).finishWithSave(0);
    }
}
