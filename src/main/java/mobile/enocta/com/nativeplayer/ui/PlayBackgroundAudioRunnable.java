/*
 * Defers starting background audio for a sound id. The id passes through unchanged to the host
 * that bridge.host holds when run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the sound id from construction and passes it to host.playBackgroundAudio when run.
 */
class PlayBackgroundAudioRunnable implements Runnable {
    final String soundId;
    final WebJsBridge bridge;

    PlayBackgroundAudioRunnable(WebJsBridge bridge, String soundId) {
        this.bridge = bridge;
        this.soundId = soundId;
    }

    @Override
    public void run() {
        this.bridge.host.playBackgroundAudio(this.soundId);
    }
}
