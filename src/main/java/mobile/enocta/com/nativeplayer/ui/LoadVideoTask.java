/*
 * Runnable that passes a video name, with surrounding whitespace trimmed, to the bridge host's
 * loadVideo when run.
 */
package mobile.enocta.com.nativeplayer.ui;

class LoadVideoTask implements Runnable {

    private final WebJsBridge bridge;
    private final String videoUrl;

    LoadVideoTask(WebJsBridge bridge, String videoUrl) {
        this.bridge = bridge;
        this.videoUrl = videoUrl;
    }

    @Override
    public void run() {
        bridge.host.loadVideo(videoUrl.trim());
    }
}
