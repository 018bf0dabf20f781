package com.newland.mobjack.inner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The audio line code: frames, parity and LRC, burst detection, and the track-2 record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaveDecoderTest {

    @Test
    public void decodesTheFrameTheSenderEncodes() {
        byte[] frame = CommandSender.frame(new byte[] {':', 0x01, 1, 2, 3, 4, 5, 6, 7, 8});
        short[] wave = CommandSender.encode(frame);
        DecodeResult result = WaveDecoder.decodeFrame(wave, wave.length);
        assertEquals(0, result.getStatus());
        assertArrayEquals(frame, result.getFrame(0));
        short[] line = new short[wave.length + 100];
        System.arraycopy(wave, 0, line, 100, wave.length);
        assertEquals(100, WaveDecoder.findStart(line, 0, line.length));
        assertEquals(-1, WaveDecoder.findEnd(line, 0, 1000));
        assertEquals(line.length, WaveDecoder.findEnd(line, 0, line.length));
    }

    @Test
    public void rejectsAFrameWithAWrongLrc() {
        byte[] frame = CommandSender.frame(new byte[] {0x3D, 0});
        frame[5] ^= 0x01;
        short[] wave = CommandSender.encode(frame);
        DecodeResult result = WaveDecoder.decodeFrame(wave, wave.length);
        assertEquals(-2, result.getStatus());
        assertEquals(0, result.getFrameCount());
    }

    @Test
    public void findsBurstsByTheirPeaks() {
        short[] quiet = new short[2000];
        assertFalse(NativeRecorder.hasEnoughPeaks(quiet, 0, quiet.length, (short) 600));
        short[] wave = CommandSender.encode(CommandSender.frame(new byte[] {1}));
        assertTrue(NativeRecorder.hasEnoughPeaks(wave, 0, 1200, (short) 600));
    }

    @Test
    public void readsTheTrackTwoRecord() {
        byte[] record = "6222021234567890123=2512101".getBytes();
        CardData card = RecordParser.parse(record, record.length);
        assertEquals("622202 ********* 0123", card.getMaskedNumber());
        assertEquals("2512", card.getExpiry());
        assertNull(RecordParser.parse(record, 12));
    }
}
