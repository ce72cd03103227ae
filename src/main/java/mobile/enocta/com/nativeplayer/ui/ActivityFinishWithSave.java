package mobile.enocta.com.nativeplayer.ui;

import mobile.enocta.com.nativeplayer.NPMainActivity;

/**
 * Ends the course through finishWithSave(0). The host activity must be an NPMainActivity.
 */
class ActivityFinishWithSave implements Runnable {
    final WebJsBridge bridge;

    ActivityFinishWithSave(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        ((NPMainActivity) this.bridge.host.getActivity()).finishWithSave(0);
    }
}
