package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the file name from construction and passes it to host.playBackgroundAudio when run.
 */
class PlayBackgroundAudioRunnable implements Runnable {
    final String fileName;
    final WebJsBridge bridge;

    PlayBackgroundAudioRunnable(WebJsBridge bridge, String fileName) {
        this.bridge = bridge;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        this.bridge.host.playBackgroundAudio(this.fileName);
    }
}
