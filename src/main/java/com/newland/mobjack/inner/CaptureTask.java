package com.newland.mobjack.inner;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The capture loop of a Recorder: reads the microphone line, keeps the samples from the start of
 * a burst (WaveDecoder.findStart) until its tail goes quiet (WaveDecoder.findEnd), and hands what
 * WaveDecoder finds in it to the session. The other audio-jack readers listen the same way.
 */
public final class CaptureTask implements Runnable {
    private static final int CHUNK = 1024;
    private final Recorder recorder;

    /** Where the bursts go, for as long as it is listening. */
    public interface Sink {
        boolean listening();

        void onBurst(DecodeResult result);
    }

    CaptureTask(Recorder recorder) {
        this.recorder = recorder;
    }

    public void run() {
        listen(new Sink() {
            public boolean listening() {
                return recorder.running;
            }

            public void onBurst(DecodeResult result) {
                recorder.listener.onPacket(result);
            }
        });
    }

    public static void listen(Sink sink) {
        int size = AudioRecord.getMinBufferSize(CommandSender.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, CommandSender.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, CHUNK * 4));
        record.startRecording();
        short[] wave = new short[64 * CHUNK];
        int count = 0;
        boolean burst = false;
        while (sink.listening()) {
            int n = record.read(wave, count, CHUNK);
            if (n <= 0) {
                continue;
            }
            count += n;
            if (!burst) {
                // keeps the last chunk only, so a preamble cut by a chunk boundary is still whole
                if (WaveDecoder.findStart(wave, 0, count) < 0) {
                    System.arraycopy(wave, count - n, wave, 0, n);
                    count = n;
                    continue;
                }
                burst = true;
            }
            if (WaveDecoder.findEnd(wave, 0, count) > 0 || count > wave.length - CHUNK) {
                DecodeResult result = WaveDecoder.decodeFrame(wave, count);
                burst = false;
                count = 0;
                sink.onBurst(result);
            }
        }
        record.stop();
        record.release();
    }
}
