package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the file name from construction and passes it to host.playAudioById when run.
 */
class PlayAudioByIdRunnable implements Runnable {
    final String fileName;
    final WebJsBridge bridge;

    PlayAudioByIdRunnable(WebJsBridge bridge, String fileName) {
        this.bridge = bridge;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        this.bridge.host.playAudioById(this.fileName);
    }
}
