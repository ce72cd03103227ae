/*
 * Defers reporting an API call to the host. apiName is fixed at construction, while the host is
 * taken from the bridge only when run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the API name from construction and passes it to host.apiCalled when run.
 */
class ApiCalledRunnable implements Runnable {
    final String apiName;
    final WebJsBridge bridge;

    ApiCalledRunnable(WebJsBridge bridge, String apiName) {
        this.bridge = bridge;
        this.apiName = apiName;
    }

    @Override
    public void run() {
        this.bridge.host.apiCalled(this.apiName);
    }
}
