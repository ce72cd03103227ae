package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the token from construction and passes it to host.apiCalled when run.
 */
class ApiCalledRunnable implements Runnable {
    final String token;
    final WebJsBridge bridge;

    ApiCalledRunnable(WebJsBridge bridge, String token) {
        this.bridge = bridge;
        this.token = token;
    }

    @Override
    public void run() {
        this.bridge.host.apiCalled(this.token);
    }
}
