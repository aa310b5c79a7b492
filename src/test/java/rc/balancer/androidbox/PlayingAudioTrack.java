package rc.balancer.androidbox;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Robolectric's AudioTrack takes no 16-bit samples, so a static track never becomes playable and
 * play() throws; this one takes them, as a phone does.
 */
@Implements(AudioTrack.class)
public class PlayingAudioTrack extends ShadowAudioTrack {
    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
        return sizeInShorts;
    }
}
