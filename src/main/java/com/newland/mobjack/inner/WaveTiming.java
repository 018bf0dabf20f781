package com.newland.mobjack.inner;

/** The bit timing WaveDecoder measures on a preamble, in samples. */
final class WaveTiming {
    int range;
    int startAt;
    int cycle;
    int half;
    int minCycle;
    int maxCycle;
    int minHalf;
    int maxHalf;
}
