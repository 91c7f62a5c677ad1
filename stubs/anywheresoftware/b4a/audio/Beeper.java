// Stand-in for the B4A Audio library's Beeper: plays a sine tone of a set length and frequency.
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Beeper {
    private static final int SAMPLE_RATE = 44100;
    private AudioTrack track;

    /** Prepares a tone of this length and frequency, to be played on the stream type (an AudioManager.STREAM_ value). */
    @SuppressWarnings("deprecation")
    public void Initialize2(int durationMs, int frequencyHz, int streamType) {
        Release();
        int n = Math.max(1, (int) ((long) SAMPLE_RATE * durationMs / 1000));
        // 16-bit samples in the device's byte order
        ByteBuffer samples = ByteBuffer.allocate(n * 2).order(ByteOrder.nativeOrder());
        // 5 ms ramps at both ends avoid clicks
        int ramp = Math.max(1, Math.min(n / 2, SAMPLE_RATE / 200));
        for (int i = 0; i < n; i++) {
            double envelope = Math.min(1.0, Math.min(i, n - 1 - i) / (double) ramp);
            samples.putShort((short) Math.round(Math.sin(2 * Math.PI * frequencyHz * i / SAMPLE_RATE) * 32767 * envelope));
        }
        track = new AudioTrack(streamType, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                n * 2, AudioTrack.MODE_STATIC);
        track.write(samples.array(), 0, n * 2);
    }

    /** Plays the tone from its start. */
    public void Beep() {
        if (track == null) {
            return;
        }
        if (track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            track.stop();
        }
        track.reloadStaticData();
        track.play();
    }

    public void Release() {
        if (track != null) {
            track.release();
            track = null;
        }
    }
}
