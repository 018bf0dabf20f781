/*
 * Turns the demodulated bit stream into bytes. Starting at the first 1, it reads one data bit per
 * symbol, where a 1 consumes four stream bits and a 0 consumes two, and packs eight data bits MSB
 * first into each result byte. It sets result_size and returns 6 when at least one whole byte was
 * stored, else 5.
 */
package com.fenvetix.lormeza5.decode;

/**
 * 
 * 软件解码并修复数据
 * 
 * 
 * 类说明 ： 解出byte数据流
 *
 * 
 */
public class SoftDecodeForRecovery extends SoftDecode {
    /**
     * 
     * @param voice
     * @return 5  fail
     * 6 success
     */
    @Override
    public int ACDecodeBytes(Voice voice) {
        int iPreBit;
        int iCurBit;
        int iPoint;
        int iBitCount;
        int iDecodeOK;
        int iData;
        int iBitLen;
        byte[] bit_data = voice.getBit_data();
        byte[] result_data = voice.getResult_data();

        // 定位低频和高频之间的转折点
        for(iPoint = 0; iPoint < voice.getBit_point(); iPoint++){
        	if( bit_data[iPoint] == 1 ){
        		break;
        	}
        }
        
        // Fewer than 26 stream bits are rejected.
        if(voice.getBit_point() < 26){
        	return 5; //解码失败
        }
        
        // When the bit four places past the first 1 is 0 and the bit three past it is not 1, the
        // start moves back one place and that bit is forced to 1. At index 0 there is no room, so
        // decoding fails.
        if ((iPoint + 4 < bit_data.length) && (bit_data[iPoint+4] == 0) && (bit_data[iPoint+3] != 1))
        {
            if (iPoint <= 0)
            {
                return 5; //解码失败
            }
            iPoint--;
            bit_data[iPoint] = 1;
        }
        
        if (iPoint >= voice.getBit_point())
        {
            return 5; //解码失败
        }
        

        
        iPreBit = 0;
        iCurBit = 0;
        iData = 0;
        iBitCount = 8;
        iBitLen = 0;//一个信息的长度
        //每个低频二个比特
        //高频四个比特
        while (iPoint < voice.getBit_point()) {
			// Either branch sets iCurBit to 1 exactly when the bit at iPoint is 1.
			if (iPreBit == 0) {
				if (bit_data[iPoint] == 1) {
					iCurBit = 1;
				} else {
					iCurBit = 0;
				}
			} else {
				if (bit_data[iPoint] == 1) {
					iCurBit = 1;
				} else {
					iCurBit = 0;
				}
			}

			iPreBit = iCurBit;
        	
            if (iPreBit == 1) {
                iBitCount--;
                // A first data bit of 1 sets bit 7, giving 0x80; a 0 bit leaves its position
                // clear.
                iData |= (iPreBit << iBitCount);
                iPoint += 4;
            } else {
                iBitCount--;
               iPoint += 2;
            }

            if (iBitCount <= 0) {
                result_data[iBitLen] = (byte) iData;
                iBitLen++;
                if (iBitLen >= result_data.length) {
                    break;
                }
                iBitCount = 8;
                iData = 0;
            }

            // Data bits of an unfinished byte left when the stream ends are not stored.
            if (iPoint >= voice.getBit_point()) {
                break;
            }
        }

        voice.setResult_size(iBitLen);
        iDecodeOK = 5;

        if (iBitLen > 0) {
            iDecodeOK = 6;
        }

        return iDecodeOK;
    }
}
