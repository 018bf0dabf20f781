package com.newland.mtype.module.common.swiper;

import com.newland.mtype.Module;

/** Reads the tracks of the card the reader has just taken, encrypted under the given mask. */
public interface Swiper extends Module {
    ReadSwiperResult readTrack(SwiperReadModel[] models, byte[] mask);

    ReadSwiperResult readTrackWithFactor(SwiperReadModel[] models, byte[] mask);
}
