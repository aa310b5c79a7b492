package rc.balancer.androidbox;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric's AudioTrack takes no 16-bit samples, so a static track never becomes playable and
 * play() throws; this one takes them, as a phone does, and a playing track takes as long as its
 * samples last. What was written stays in written for the tests to hear.
 */
@Implements(AudioTrack.class)
public class PlayingAudioTrack extends ShadowAudioTrack {
    static final List<short[]> written = Collections.synchronizedList(new ArrayList<short[]>());

    @RealObject
    private AudioTrack track;

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
        // Keeps a copy of the range, not the caller's buffer.
        written.add(Arrays.copyOfRange(audioData, offsetInShorts, offsetInShorts + sizeInShorts));
        if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            try {
                // A playing track takes as long as its samples last, for example 4410 shorts at
                // 44100 Hz take 100 ms.
                Thread.sleep(sizeInShorts * 1000L / track.getSampleRate());
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the thread that writes.
                Thread.currentThread().interrupt();
            }
        }
        return sizeInShorts;
    }
}
