package zenrevio.prayertimesazan.ramadanislam;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device answers getDuration() on a player with no source yet with 0 (and an error callback);
 * Robolectric's shadow throws a NullPointerException there, so the player screen, which reads it
 * before any track is chosen, gets the device's answer.
 */
@Implements(MediaPlayer.class)
public class IdleMediaPlayerShadow extends ShadowMediaPlayer {
    @Implementation
    @Override
    protected int getDuration() {
        // getMediaInfo() is null until a data source is set, and 0 is the device's answer in that
        // state.
        return getMediaInfo() == null ? 0 : super.getDuration();
    }
}
