package standin;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Joins the phone's audio to the stand-in jack readers under Robolectric, in real time:
 * {@code @Config(shadows = AudioJack.class)} hands what each AudioTrack plays to AudioJackReader,
 * and connect() records every AudioRecord from it.
 */
@Implements(AudioTrack.class)
public class AudioJack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
        AudioJackReader.hear(audioData, offsetInShorts, sizeInShorts, track.getChannelCount());
        pace(sizeInShorts / track.getChannelCount(), track.getSampleRate());
        return sizeInShorts;
    }

    /** Joins the recorder to a freshly powered reader: nothing left from an earlier test's reader or card. */
    public static void connect() {
        AudioJackReader.reset();
        StandInCard.reset();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                AudioJackReader.speak(audioData, offsetInShorts, sizeInShorts);
                pace(sizeInShorts, record.getSampleRate());
                return sizeInShorts;
            }
        });
    }

    private static void pace(int frames, int sampleRate) {
        try {
            Thread.sleep(frames * 1000L / sampleRate);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
