// Stand-in for the AudioTrack library: plays PCM samples with android.media.AudioTrack.
package com.stevel05.audiotrack;

import android.media.AudioFormat;
import android.media.AudioTrack;

import anywheresoftware.b4a.BA;

/**
 * Wraps one android.media.AudioTrack, so Initialize must run before any other instance call. Play
 * starts the track and resets the clock and the frame count that WriteShort uses to sleep until
 * the frames written, less one buffer's worth, match the elapsed time.
 */
public class AudioTracker {
    private AudioTrack track;
    private int sampleRate;
    private int channels = 1;
    private long bufferFrames;
    private long startNanos;
    private long framesWritten;

    public static int GetMinBuffersize(int sampleRate, int channelConfig, int audioFormat) {
        return AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    }

    public void Initialize(BA ba, int streamType, int sampleRate, int channelConfig, int audioFormat,
            int bufferSize, int mode) {
        track = new AudioTrack(streamType, sampleRate, channelConfig, audioFormat, bufferSize, mode);
        this.sampleRate = sampleRate;
        channels = Math.max(1, track.getChannelCount());
        int bytesPerSample = audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1
                : audioFormat == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        bufferFrames = bufferSize / (bytesPerSample * channels);
    }

    public void Play() {
        track.play();
        startNanos = System.nanoTime();
        framesWritten = 0;
    }

    public int SetStereoVolume(float left, float right) {
        return track.setStereoVolume(left, right);
    }

    public float GetMaxVolume() {
        return AudioTrack.getMaxVolume();
    }

    /**
     * Writes count samples from offset and returns what write returns; returns at the pace of
     * playback, as a blocking write does once the track's buffer is full.
     */
    public int WriteShort(short[] data, int offset, int count) {
        // 16-bit PCM as little-endian bytes, the form every AudioTrack takes
        byte[] bytes = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            bytes[2 * i] = (byte) data[offset + i];
            bytes[2 * i + 1] = (byte) (data[offset + i] >> 8);
        }
        int written = track.write(bytes, 0, bytes.length);
        written = written < 0 ? written : written / 2;
        framesWritten += Math.max(0, written) / channels;
        long ahead = (framesWritten - bufferFrames) * 1_000_000_000L / Math.max(1, sampleRate)
                - (System.nanoTime() - startNanos);
        if (ahead > 0) {
            try {
                Thread.sleep(ahead / 1_000_000L, (int) (ahead % 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return written;
    }

    public void Stop() {
        track.stop();
    }

    public void Release() {
        track.release();
    }
}
