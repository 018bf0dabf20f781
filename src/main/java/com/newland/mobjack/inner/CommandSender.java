package com.newland.mobjack.inner;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays commands to the reader through the audio output, in the line code the reader answers in
 * (the one WaveDecoder reads): a preamble of zero bits, then each byte of the frame
 * A5, length (2 bytes), payload, LRC, 5A as eight bits MSB first and a parity bit. A bit cell is
 * two half-waves, the first positive for 1 and negative for 0.
 */
public final class CommandSender {
    static final int SAMPLE_RATE = 44100;
    private static final int HALF_CELL = 5;
    private static final short LEVEL = 20000;
    private AudioTrack track;

    public synchronized void send(byte[] payload) {
        short[] wave = encode(frame(payload));
        byte[] pcm = new byte[wave.length * 2];
        for (int i = 0; i < wave.length; i++) {
            pcm[2 * i] = (byte) wave[i];
            pcm[2 * i + 1] = (byte) (wave[i] >> 8);
        }
        if (track == null) {
            int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096), AudioTrack.MODE_STREAM);
            track.play();
        }
        track.write(pcm, 0, pcm.length);
    }

    public synchronized void release() {
        if (track != null) {
            track.release();
            track = null;
        }
    }

    static byte[] frame(byte[] payload) {
        int len = payload.length;
        byte[] frame = new byte[len + 5];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) (len >> 8);
        frame[2] = (byte) len;
        System.arraycopy(payload, 0, frame, 3, len);
        frame[len + 3] = (byte) ChecksumUtil.lrc(frame, 1, len + 3);
        frame[len + 4] = 0x5A;
        return frame;
    }

    // 24 preamble bits, 9 bits a byte, 8 trailing bits, then 600 samples of silence
    static short[] encode(byte[] frame) {
        int bits = 24 + frame.length * 9 + 8;
        short[] wave = new short[bits * 2 * HALF_CELL + 600];
        int pos = 0;
        for (int i = 0; i < bits; i++) {
            int bit = 0;
            int b = i - 24;
            if (b >= 0 && b < frame.length * 9) {
                int value = frame[b / 9] & 0xFF;
                bit = b % 9 < 8 ? (value >> (7 - b % 9)) & 1 : Integer.bitCount(value) % 2;
            }
            for (int half = 0; half < 2; half++) {
                short level = (bit == 1) == (half == 0) ? LEVEL : (short) -LEVEL;
                for (int s = 0; s < HALF_CELL; s++) {
                    wave[pos++] = level;
                }
            }
        }
        return wave;
    }
}
