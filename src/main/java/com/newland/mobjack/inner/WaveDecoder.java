/*
 * Turns 16-bit audio samples into validated byte frames. decodeFrame runs decodeWaves with
 * zero-crossing edges and, if that stores no frame, again with quarter-peak edges. decodeWaves
 * finds a run of regular half-waves with findPreamble, derives width limits from it with
 * buildTiming, and turns the following half-wave widths and signs into bits. validateFrame then
 * packs those bits into parity-checked bytes and checks the header, length, trailer and LRC. The
 * static peakHigh and peakLow gates, set once from the device model, decide which lobes count as
 * signal; findStart and findEnd are separate probes.
 */
package com.newland.mobjack.inner;

import android.os.Build;

public final class WaveDecoder {
    // accepted half-wave widths for each range
    private static final int[][] widthRanges = {
            {3, 7},
            {14, 28}
    };
    static String model = null;
    /**
     * When true, intermediate widths, positions and bits are printed to standard output.
     */
    static boolean debug = false;

    /**
     * A positive lobe counts only if its peak is above peakHigh, and a negative lobe only if its
     * peak is below peakLow. Scans also begin only at a sample outside this band.
     */
    static short peakHigh;
    static short peakLow;

    static {
        // A null model, or one matching no pattern below, keeps ±2000; two model patterns raise
        // both gates to ±10000.
        peakHigh = 2000;
        peakLow = -2000;
        String model = Build.MODEL;
        if (model != null) {
            if (!model.startsWith("GT-S5830")) {
                if (model.startsWith("MI-ONE")) {
                    peakHigh = 2000;
                    peakLow = -2000;
                } else if (model.endsWith(" V760")) {
                    peakHigh = 10000;
                    peakLow = -10000;
                }
            } else {
                peakHigh = 10000;
                peakLow = -10000;
            }
        }

    }

    /**
     * With range 1, a lobe ends only once a sample crosses a quarter of its peak on the other
     * side. A positive peak of 8000 gives -2000, so ripples near zero are ignored. Any other range
     * gives 0, a plain zero crossing.
     */
    private static int scaleThreshold(short peak, int range) {
        if (range != 1) {
            return 0;
        }
        return -peak / 4;
    }

    /**
     * Returns the range 0 result only when it is positive; otherwise returns the range 1 result,
     * which is a start index or the negative count described below.
     */
    public static int findStart(short data[], int start, int max) {
        int begin = WaveDecoder.findWaveStart(data, start, max, 0);
        if (begin > 0) {
            return begin;
        }
        return WaveDecoder.findWaveStart(data, start, max, 1);
    }

    /**
     * Looks for a run of 11 consecutive lobes that fit the range's width band, pass the gates, and
     * keep their magnitude above half that of the previous lobe of the same sign. It returns the
     * gated sample where that run began. On failure it returns -1 - peakCount, where peakCount
     * counts every gated lobe seen, so 4 strong lobes give -5. Unlike findPreamble, the sample
     * that opens a lobe is not counted in its width, and zeros never end a lobe.
     */
    public static int findWaveStart(short data[], int start, int max, int range) {
        short firstSample = data[0];
        int peakCount = 0;

        int index;
        // A failed run resumes one past the sample that broke it; a sample inside the gates sets
        // index to start, so the scan moves on by one.
        for (; start < max; start = index + 1) {
            if (data[start] > peakHigh || data[start] < peakLow) {
                short peakData = data[start];
                int waveWidth = 0;
                int lowFloor = 0;
                int highFloor = 0;
                int cycles = 0;

                for (index = start; index < max; index++) {

                    if (peakData > 0) {

                        if (data[index] >= 0) {
                            if (peakData < data[index])
                                peakData = data[index];
                            waveWidth++;
                        } else {
                            if (peakData > peakHigh)
                                peakCount++;
                            if (waveWidth >= widthRanges[range][0] && waveWidth <= widthRanges[range][1] && peakData > peakHigh && peakData > highFloor) {
                                highFloor = peakData / 2;
                                cycles++;
                                peakData = data[index];
                                waveWidth = 0;
                            } else {
                                break;
                            }
                        }
                    } else {
                        if (data[index] > 0) {
                            if (peakData < peakLow)
                                peakCount++;
                            if (waveWidth >= widthRanges[range][0] && waveWidth <= widthRanges[range][1] && peakData < peakLow && peakData < lowFloor) {
                                cycles++;
                                lowFloor = peakData / 2;
                                peakData = data[index];
                                waveWidth = 0;
                            } else {
                                break;
                            }
                        } else {
                            if (peakData > data[index])
                                peakData = data[index];
                            waveWidth++;
                        }
                    }

                    if (cycles > 10)
                        return start;
                }
            } else {
                index = start;
            }
        }


        return -1 - peakCount;
    }


    /**
     * Timing comes from the average preamble half-wave. Example: widthSum 500 over 100
     * half-waves gives cycle 10, half 5, minCycle 8, maxCycle 13, minHalf 3, maxHalf 7. Callers
     * pass a cycleCount of at least 20, so it is never zero.
     */
    private static WaveTiming buildTiming(int startAt, int widthSum, int cycleCount, int range) {
        WaveTiming t = new WaveTiming();
        t.range = range;
        t.startAt = startAt;
        // The division here is floating point, so Math.round rounds cycle and half to the nearest
        // whole sample.
        t.cycle = Math.round(2f * widthSum / cycleCount); //cycle
        t.half = Math.round(1f * widthSum / cycleCount); //half cycle

        t.minCycle = (int) Math.ceil((2 * widthSum) * 0.75 / (double) cycleCount);
        t.maxCycle = (int) Math.ceil((2 * widthSum) * 1.3 / (double) cycleCount);

        t.minHalf = (int) Math.floor((1 * widthSum) * 0.7 / (double) cycleCount);
        t.maxHalf = (int) Math.floor((1 * widthSum) * 1.4 / (double) cycleCount);

        if (debug) {
            System.out.printf("cycle=%d, min=%d, max=%d, minHalf=%d, maxHalf=%d\n", t.cycle, t.minCycle, t.maxCycle, t.minHalf, t.maxHalf);
        }

        return t;
    }

    /**
     * Finds at least 20 accepted lobes (band width, gated peak, magnitude above half the previous
     * same-sign peak) followed by one gated lobe wider than the band, which ends the preamble.
     * Data starts at the middle of that wide lobe, and buildTiming averages the accepted widths. A
     * run that breaks any other way, or passes 8000 lobes, is dropped and the scan resumes after
     * it. Null means no preamble before max.
     */
    private static WaveTiming findPreamble(short data[], int start, int max, int scaleRange, int range) {
        int index;

        short peakData = 0;
        for (int i = start; i < max; i++) {
            if (data[i] > peakHigh || data[i] < peakLow) {
                int waveWidth = 0;
                int highFloor = 0;
                int lowFloor = 0;
                int cycleCount = 0;
                int widthSum = 0;
                // The sample that ends a lobe becomes the first of the next one: waveWidth is
                // reset to 0 there, and the loop increment makes it 1.
                for (index = i, peakData = data[i]; index < max; index++, waveWidth++) {
                    if (peakData > 0) {
                        if (data[index] < scaleThreshold(peakData, scaleRange)) {
                            if (debug) {
                                System.out.printf("waveWidth=%d, waveCount=%d, index=%d, peak=%d\n", waveWidth, cycleCount, index, peakData);
                            }
                            if (waveWidth >= widthRanges[range][0] && waveWidth <= widthRanges[range][1] && peakData > peakHigh && peakData > highFloor) {
                                // With an accepted peak of 6000, the next positive peak must
                                // exceed 3000 as well as peakHigh.
                                highFloor = peakData / 2;
                                widthSum += waveWidth;
                                cycleCount++;
                                if (cycleCount > 8000) {
                                    if (debug) System.out.println("Too Long Pre cycles!");
                                    break;
                                }
                                peakData = data[index];
                                waveWidth = 0;
                            } else if (waveWidth > widthRanges[range][1] && cycleCount >= 20 && peakData > peakHigh) {
                                // A 20-sample lobe ending at index 500 gives a data start of 490.
                                int dataStartAt = (index - (waveWidth >> 1));
                                if (debug) {
                                    System.out.printf("startAt=%d, dataStartAt=%d, waveCount=%d\n", i, dataStartAt, cycleCount);
                                }
                                return buildTiming(dataStartAt, widthSum, cycleCount, range);
                            } else {
                                if (debug) {
                                    System.out.printf("invalid wave, index=%d, waveWidth=%d, peak=%d\n", (index), (waveWidth), peakData);
                                }
                                break;
                            }
                        } else if (peakData < data[index]) {
                            peakData = data[index];
                        }
                    } else
                    {
                        if (data[index] > scaleThreshold(peakData, scaleRange))
                        {
                            if (debug) {
                                System.out.printf("waveWidth=%d, waveCount=%d, index=%d, peak=%d\n", waveWidth, cycleCount, index, peakData);
                            }
                            if (waveWidth >= widthRanges[range][0] && waveWidth <= widthRanges[range][1] && peakData < peakLow && peakData < lowFloor) {
                                lowFloor = peakData / 2;
                                widthSum += waveWidth;
                                cycleCount++;
                                if (cycleCount > 8000) {
                                    if (debug) System.out.println("Too Long Pre cycles!");
                                    break;
                                }
                                peakData = data[index];
                                waveWidth = 0;
                            } else if (waveWidth > widthRanges[range][1] && cycleCount >= 20 && peakData < peakLow) {
                                int dataStartAt = (index - (waveWidth >> 1));
                                if (debug) {
                                    System.out.printf("startAt=%d, dataStartAt=%d, waveCount=%d\n", i, dataStartAt, cycleCount);
                                }
                                return buildTiming(dataStartAt, widthSum, cycleCount, range);
                            } else {
                                if (debug) {
                                    System.out.printf("invalid wave, index=%d, waveWidth=%d, peak=%d\n", (index), (waveWidth), peakData);
                                }
                                break;
                            }

                        } else if (peakData > data[index]) {
                            peakData = data[index];
                        }
                    }
                }
                i = index;
            }
        }

        return null;
    }

    /**
     * The scaleRange 1 pass runs only if the first pass stored no frame, and its result then
     * replaces the first, error status included.
     */
    public static DecodeResult decodeFrame(short data[], int length) {
        DecodeResult ret = WaveDecoder.decodeWaves(data, length, 0);
        if (ret == null || ret.status != 0) {
            ret = WaveDecoder.decodeWaves(data, length, 1);
        }
        return ret;
    }

    /**
     * Bits come in groups of 9: eight data bits, MSB first, then a parity bit equal to the count
     * of ones mod 2. For example, 95 bits give 10 bytes. parityErrors counts parity mismatches, not a
     * sum.
     */
    private static void validateFrame(DecodeResult result, byte[] bitmap, int bitLen, int range) {
        int byteLen = (bitLen - 5) / 9;
        byte[] dst = new byte[byteLen];

        // The least bit count that yields 3 bytes is 33, since (33 - 5) / 9 = 3. Error codes: -3
        // for too few bits or a wrong header, -4 for a length that overruns the frame or a missing
        // trailer, and -2 for parity or LRC errors.
        if (bitLen <= 32) {
            result.setStatus(-3);
            return;
        }
        int parityErrors = 0;
        int bitTestMask = 0x80;
        int bitCount = 0;
        int byteIndex = 0;

        int recLength = 0;
        boolean needReverse = false;

        int bitIndex;
        for (bitIndex = 0; bitIndex < bitLen; bitIndex++) {
            if (byteIndex >= byteLen) {
                break;
            }
            // bitTestMask reaches 0 after eight data bits, so this branch handles each group's
            // ninth, parity bit and then opens the next byte.
            if (bitTestMask == 0) {
                if (byteIndex == 0) {
                    // An inverted frame reads its 0xA5 header as 0x5A (90). Inverting all eight
                    // data bits keeps their ones-count parity but flips the parity bit, so a 0x5A
                    // first byte with a mismatched parity bit marks the frame as inverted.
                    if (dst[0] == 90) {
                        if (bitmap[bitIndex] != (bitCount % 2)) {
                            // swiped in reverse: the decoded wave state is inverted
                            needReverse = !needReverse;
                        }
                    }
                }
                int rbits = bitCount % 2;
                // From then on, every byte, the first included, is flipped with ^0xFF and the
                // expected parity bit is flipped too, so 0x5A becomes 0xA5.
                if (needReverse) {
                    rbits = 1 - rbits;
                    dst[byteIndex] ^= 0xFF;
                }
                if (bitmap[bitIndex] != rbits) {
                    parityErrors++;
                }

                // The big-endian length in bytes 1 and 2 is read only if no parity error has
                // occurred by then; otherwise recLength stays 0. For example, 0x00 and 0x05 give
                // 5.
                if (byteIndex == 2 && parityErrors == 0) {
                    recLength = (((dst[1] & 0xff) << 8) + (dst[2] & 0xff));
                }
                byteIndex++;
                bitTestMask = 0x80;
                bitCount = 0;
            } else {
                if (bitmap[bitIndex] == 1) {
                    dst[byteIndex] = (byte) (dst[byteIndex] | bitTestMask);
                    bitCount++;
                }
                bitTestMask >>= 1;
            }
        }
        if (debug) {
            for (bitIndex = 0; bitIndex < dst.length; bitIndex++) {
                System.out.printf("%02X", dst[bitIndex]);
            }
            System.out.println();
            System.out.printf("\nCheck Error Bytes:%d\n", parityErrors);
        }


        if (dst.length < 3) {
            result.setStatus(-3);
            return;
        }

        if (dst[0] != (byte) 0xa5) {
            result.setStatus(-3);
            return;
        }

        // Layout: 0xA5, two length bytes, the payload, the LRC at recLength + 3 and 0x5A at
        // recLength + 4. With recLength 5 the frame needs at least 10 bytes.
        int testLength = dst.length - 5;
        if (testLength < recLength) {
            result.setStatus(-4);
            return;
        }

        if (dst[recLength + 4] != (byte) 0x5a) {
            result.setStatus(-4);
            return;
        }

        if (parityErrors > 0) {
            result.setStatus(-2);
            return;
        }


        int aLrc = ChecksumUtil.lrc(dst, 1, recLength + 3);
        int srcLrc = dst[recLength + 3];

        if (aLrc != srcLrc) {
            result.setStatus(-2);
            return;
        }

        // type takes the range of the first stored frame only.
        if (result.getFrameCount() == 0) {
            result.type = range;
        }
        result.addFrame(dst);
    }

    /**
     * Walks backward from max - 1 over at most 500 samples, never below start, counting
     * consecutive gated lobes 3 to 52 samples wide; any other lobe resets the count. Four in a row
     * mean the signal is still active at the end and give -1; otherwise max is returned. max must
     * be at least 1.
     */
    public static int findEnd(final short data[], final int start, final int max) {
        int index;
        int endEchoCount = 0;
        int waveWidth = 0;
        int maxEnd = 500;
        short peakData = data[max - 1];
        for (index = max - 1; index >= start && maxEnd > 0; --index, --maxEnd) {
            if (peakData >= 0) {
                if (data[index] >= 0) {
                    if (peakData < data[index])
                        peakData = data[index];
                } else {
                    if (waveWidth >= 3 && waveWidth <= 52 && peakData > peakHigh)
                        endEchoCount++;
                    else
                        endEchoCount = 0;

                    peakData = data[index];
                    waveWidth = 0;
                }
            } else {
                if (data[index] <= 0) {
                    if (peakData > data[index])
                        peakData = data[index];
                } else {
                    if (waveWidth >= 3 && waveWidth <= 52 && peakData < peakLow)
                        endEchoCount++;
                    else
                        endEchoCount = 0;

                    peakData = data[index];
                    waveWidth = 0;
                }
            }
            if (endEchoCount > 3) {
                return -1;
            }
            waveWidth++;
        }

        return max;
    }

    /**
     * Runs at most three passes. Each pass finds a preamble from startAt, decodes bits until a
     * lobe breaks the timing, and validates them; the next search begins 100 samples past where
     * decoding stopped. Range 1 is tried as a fallback only while checkRange is 0 and nothing has
     * been stored, and after a match checkRange stays in that band. If no preamble is found, the
     * status stays -1.
     */
    private static DecodeResult decodeWaves(short[] data, int maxLength, int scaleRange) {
        DecodeResult result = new DecodeResult(0);
        int startAt = 0;
        int checkRange = 0;
        int loopCount = 0;

        while (true) {
            if (debug) {
                System.out.printf("Loop=%d, start At %d and end at %d\n", loopCount, startAt, maxLength);
            }

            WaveTiming timing = findPreamble(data, startAt, maxLength, scaleRange, checkRange);
            if (timing == null && result.getStatus() != 0 && checkRange == 0) {
                timing = findPreamble(data, startAt, maxLength, scaleRange, 1);
            }
            if (timing == null) {
                break;
            }

            checkRange = timing.range;
            startAt = timing.startAt;

            int cycle = timing.cycle;
            int half = timing.half;
            int minHalf = timing.minHalf;
            int maxHalf = timing.maxHalf;
            int minCycle = timing.minCycle;
            int maxCycle = timing.maxCycle;

            if (debug) {
                System.out.printf("startAt=%d, cycle=%d(%d~%d), half=%d(%d~%d)\n",
                        startAt, cycle, minCycle, maxCycle, half, minHalf, maxHalf);
            }

            // One decoded bit per entry; a pass stops at 1600 bits.
            byte[] mcpBuff = new byte[1600];
            int mcpLength = 0;
            int waveWidth = 0;
            // status 1 waits for a half-wide lobe that completes a bit, and status 2 follows a
            // completed bit. Decoding starts in status 1 because the first lobe measured is the
            // back half of the wide lobe that ended the preamble. firstHalf exempts only that lobe
            // from the peak gate.
            int status = 1;
            boolean firstHalf = true;

            short peakData = data[startAt];
            int index = startAt;
            while (index < maxLength) {
                if (peakData >= 0) {
                    if (data[index] >= scaleThreshold(peakData, scaleRange)) {
                        if (peakData < data[index]) {
                            peakData = data[index];
                        }
                        waveWidth++;
                        index++;
                        continue;
                    }

                    // A lobe narrower than minHalf or wider than maxCycle ends the pass, as does a
                    // later lobe whose peak misses the gate; the bits gathered so far are still
                    // validated.
                    if (waveWidth < minHalf || waveWidth > maxCycle || (peakData < peakHigh && !firstHalf)) {
                        if (debug) {
                            System.out.printf("无效下降边沿, index=%d, waveWidth=%d\n", index, waveWidth);
                        }
                        break;
                    }
                    if (debug) {
                        System.out.printf("status=%d, waveWidth=%d, index=%d\n", status, waveWidth, index);
                    }
                    // A positive lobe records 1, and the rising-edge branch records 0 the same
                    // way. In status 2, a lobe nearer half than cycle starts a bit without
                    // recording one, while a full-wide lobe is a whole bit. With half 5 and cycle
                    // 10, widths 5 then 5 give one bit, a width of 10 gives one bit, and a width
                    // of 7 counts as half, since |7-5| < |7-10|.
                    if (status == 1) {
                        if (waveWidth >= minHalf && waveWidth <= maxHalf + 1) {
                            mcpBuff[mcpLength++] = 1;
                            status = 2;
                        } else {
                            if (debug) {
                                System.out.printf("WAITING_HALF, index=%d, waveWidth=%d\n", index, waveWidth);
                            }
                            break;
                        }

                    } else if (status == 2) {
                        boolean flg = Math.abs(waveWidth - half) < Math.abs(waveWidth - cycle);
                        if (waveWidth >= minHalf && waveWidth <= maxCycle + 2) {
                            if (flg) {
                                status = 1;
                            } else {
                                mcpBuff[mcpLength++] = 1;
                                status = 2;
                            }

                        } else {
                            if (debug) {
                                System.out.printf("WAITING_CYCLE, index=%d, waveWidth=%d\n", index, waveWidth);
                            }
                            break;
                        }
                    }
                } else {
                    if (data[index] <= scaleThreshold(peakData, scaleRange)) {
                        if (peakData > data[index]) {
                            peakData = data[index];
                        }
                        waveWidth++;
                        index++;
                        continue;
                    }

                    if (waveWidth < minHalf || waveWidth > maxCycle || (peakData > peakLow && !firstHalf)) {
                        if (debug) {
                            System.out.printf("无效上升边沿, index=%d, waveWidth=%d\n", index, waveWidth);
                        }
                        break;
                    }

                    if (debug) {
                        System.out.printf("status=%d, waveWidth=%d, index=%d\n", status, waveWidth, index);
                    }
                    if (status == 1) {
                        if (waveWidth >= minHalf && waveWidth <= maxHalf + 1) {
                            mcpBuff[mcpLength++] = 0;
                            status = 2;
                        } else {
                            if (debug) {
                                System.out.printf("WAITING_HALF, index=%d, waveWidth=%d\n", index, waveWidth);
                            }
                            break;
                        }

                    } else if (status == 2) {

                        boolean flg = Math.abs(waveWidth - half) < Math.abs(waveWidth - cycle);
                        if (waveWidth >= minHalf && waveWidth <= maxCycle + 2) {
                            if (flg) {
                                status = 1;
                            } else {
                                mcpBuff[mcpLength++] = 0;
                                status = 2;
                            }
                        } else {
                            if (debug) {
                                System.out.printf("WAITING_CYCLE, index=%d, waveWidth=%d\n", index, waveWidth);
                            }
                            break;
                        }
                    }
                }

                if (mcpLength >= 1600) {
                    if (debug) {
                        System.out.printf("Buffer Overflow\n");
                    }
                    break;
                }

                // The sample that closed the lobe opens the next one, hence a width of 1 and its
                // value as the starting peak.
                waveWidth = 1;
                peakData = data[index];
                firstHalf = false;
                index++;
            }

            if (debug) {
                System.out.printf("end at %d\n", index);
                for (int j = 0; j < mcpLength; j++) {
                    System.out.printf("%d", mcpBuff[j]);
                }
                System.out.println();
            }
            validateFrame(result, mcpBuff, mcpLength, timing.range);

            if (debug) {
                System.out.printf("ProcessManchesterResult %s\n", result.getStatus() == 0 ? "Success" : "Error");
            }

            // check loop
            loopCount++;
            // Stops after three passes, or when the next start is not positive or lies within 1000
            // samples of the end.
            startAt = index + 100;
            if (loopCount >= 3) {
                break;
            }
            if (startAt <= 0 || startAt >= maxLength - 1000) {
                break;
            }

        }
        return result;
    }


}
