import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the MIDI resource /sounds/<id>.mid while the sound option (selectedFlags[0]) is on. One
 * sound plays at a time. Device failures are ignored, as a phone may have no sound.
 */
public class AudioPlayer {
    private Player player;
    private byte playing;

    public void play(byte id) {
        if (!VenusFlyTrap.selectedFlags[0]) {
            return;
        }
        stop(this.playing);
        try {
            InputStream resourceAsStream = getClass().getResourceAsStream(new StringBuffer().append("/sounds/").append(id).append(".mid").toString());
            this.player = Manager.createPlayer(resourceAsStream, "audio/midi");
            this.playing = id;
            this.player.start();
        } catch (Exception e) {
        }
    }

    /**
     * Stops and releases the player if it is playing sound id.
     */
    public void stop(byte id) {
        if (this.player != null && this.playing == id) {
            try {
                this.player.stop();
                this.player.close();
            } catch (Exception e) {
            }
            this.player = null;
        }
    }
}
