package com.fenvetix.cashier.swiper;

/**
 * 各型号刷卡器共用的状态和结果，常量名与各驱动的同名枚举一致(按名称转换)
 */
public class SwiperDefine {

    public enum SwiperControllerState {
        STATE_IDLE,
        STATE_WAITING_FOR_DEVICE,
        STATE_RECORDING,
        STATE_DECODING,
        STATE_MAX
    }

    public enum SwiperControllerDecodeResult {
        DECODE_SUCCESS,
        DECODE_SWIPE_FAIL,
        DECODE_CRC_ERROR,
        DECODE_COMM_ERROR,
        DECODE_TRACK1_ERROR,
        DECODE_TRACK2_ERROR,
        DECODE_TRACK3_ERROR,
        DECODE_UNKNOWN_ERROR,
        DECODE_RESULT_MAX
    }

    /**
     * 刷卡器的连接方式
     */
    public enum SwiperPortType {
        AUDIO,
        BLUETOOTH
    }
}
