/*
 * Defers starting a sound chosen by id. The id passes through unchanged to the host that
 * bridge.host holds at run time.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the sound id from construction and passes it to host.playAudioById when run.
 */
class PlayAudioByIdRunnable implements Runnable {
    final String soundId;
    final WebJsBridge bridge;

    PlayAudioByIdRunnable(WebJsBridge bridge, String soundId) {
        this.bridge = bridge;
        this.soundId = soundId;
    }

    @Override
    public void run() {
        this.bridge.host.playAudioById(this.soundId);
    }
}
