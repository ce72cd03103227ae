package mobile.enocta.com.nativeplayer.ui;

import mobile.enocta.com.nativeplayer.NPMainActivity;

class HideNavigationTask implements Runnable {

    private final WebJsBridge bridge;

    HideNavigationTask(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        ((NPMainActivity)bridge.host.getActivity()).setPaginationDirection(false);
    }
}
