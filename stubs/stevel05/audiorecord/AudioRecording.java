// Stand-in for the AudioRecord library: records PCM samples with android.media.AudioRecord.
package stevel05.audiorecord;

import android.media.AudioRecord;

import anywheresoftware.b4a.BA;

public class AudioRecording {
    private AudioRecord record;
    private int sampleRate;
    private int channels = 1;
    private long startNanos;
    private long framesRead;

    public int GetMinBufferSize(int sampleRate, int channelConfig, int audioFormat) {
        return AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    }

    public void Initialize(BA ba, int audioSource, int sampleRate, int channelConfig, int audioFormat,
            int bufferSize) {
        record = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        this.sampleRate = sampleRate;
        channels = Math.max(1, record.getChannelCount());
    }

    public void StartRecording() {
        record.startRecording();
        startNanos = System.nanoTime();
        framesRead = 0;
    }

    /**
     * A new array of count samples, filled from offset on by reads of the recorder; returns at the
     * pace at which the samples arrive, as a blocking read does.
     */
    public short[] ReadShort(int offset, int count) {
        short[] buf = new short[count];
        int done = offset;
        while (done < count) {
            int n = record.read(buf, done, count - done);
            if (n <= 0) {
                break;
            }
            done += n;
        }
        framesRead += Math.max(0, done - offset) / channels;
        long ahead = framesRead * 1_000_000_000L / Math.max(1, sampleRate) - (System.nanoTime() - startNanos);
        if (ahead > 0) {
            try {
                Thread.sleep(ahead / 1_000_000L, (int) (ahead % 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return buf;
    }

    public void Stop() {
        record.stop();
    }

    public void release() {
        record.release();
    }
}
