/*
 * Demodulates PCM samples into one bit per half-cycle. Samples outside the [vThrshMin, vThrshMax]
 * band track the crest of the current half-cycle, a change of sign closes it, and the crest's
 * sample count picks 1 or 0, with the previous bit settling the middle range. The cursors
 * voice_point and bit_point are read from Voice on entry and written back on exit, so repeated
 * calls continue where the last one stopped.
 */
package com.fenvetix.lormeza5.decode;

/**
 * 
 * 类说明 ： 软解码  BIT1的判定策略修改，又有交流变化转为采样点间隔来判定
 *
 * 
 */
public class SoftDecodeForA520 extends SoftDecode {

    /**
     * Last bit written by ACDemCarrier. It keeps its value between calls and only matters for
     * crest counts from 16 to 30.
     */
    protected int iPreBit;
    /**
     * Both bounds are reassigned to 16 and 30 at the start of every ACDemCarrier call.
     */
    protected int iCycleSampleBoundCountMaxForBit1;
    protected int iCycleSampleBoundCountMinForBit0;
    
    @Override
    /**
     * A520修改判定策略
     * 采样点误差
     * 
     */
    public int ACDemCarrier(Voice voice) {
        int iBuffStatus;
        int iCurCount;
        int iByteCount;
        boolean bValidByte;
        boolean bValidPoint;
        short sCurPoint;
        byte[] bit_data = voice.getBit_data();
        short[] voice_data = voice.getVoice_data();
        int voice_point = voice.getVoice_point();
        int bit_point = voice.getBit_point();
        
        // Status 2 means more samples are needed. 3, 0 and 4 end the loop: long silence after
        // enough bits, long silence with too few bits (the bits are dropped), or a full bit
        // buffer.
        iBuffStatus = 2;
        
        //A520方案参数
        this.iCycleSampleBoundCountMaxForBit1 = (12 + 4);
        this.iCycleSampleBoundCountMinForBit0 = (24 + 6);

        //从当前位置开始，搜索音频数据
        while (((voice_point) < (voice.getVoice_size())) &&
                (2 == iBuffStatus)) {
            bValidPoint = false;

            //标识是否为符合交流幅值的采样点
            sCurPoint = voice_data[voice_point];

            if ((sCurPoint >= vThrshMin) && (sCurPoint <= vThrshMax)) {
                //若采样点在定义阈值范围内，则判定为合理采样点
                bValidPoint = true;
            }

            //总采样点数加1
            sSampleCount++;

            if (!bValidPoint) {
                //不是合理采样点
                iInvalidCount = 0;
                if (iAxisFlag > 0) {
                    //第一笔交流波动的标志为正
                    if (sCurPoint >= vThrshMin) {
                        //当前采样点仍在正轴
                        if (sCrestValue < sCurPoint) {
                            //与已存的正轴峰值进行比较，将较大者储存
                            sCrestValue = sCurPoint;

                            //将峰值点的位置采样点计数也保存
                            iCrestRangeSampleCount = sSampleCount;
                        }
                        bValidByte = false;
                    } else {
                        //当前采样点为负值，判定交流信号已转为负半轴
                        iAxisFlag = -1;

                        //在负半轴中，存储当前采样点
                        bValidByte = true;
                    }
                } else {
                    //第一笔交流波动的标志为负
                    if (sCurPoint <= vThrshMax) {
                        //与已存的负轴峰值进行比较，将较小者储存
                        if (sCrestValue > sCurPoint) {
                            sCrestValue = sCurPoint;

                            //将峰值点的位置采样点计数也保存
                            iCrestRangeSampleCount = sSampleCount;
                        }
                        bValidByte = false;
                    } else {
                        //当前采样点为正值，判定交流信号已转为正半轴
                        iAxisFlag = 1;

                        //在正半轴中，存储当前采样点
                        bValidByte = true;
                    }
                }
            } else {
                //是合理采样点
                iInvalidCount++;
                // iInvalidCount counts consecutive in-band samples and is zeroed by any
                // out-of-band sample, so only an unbroken quiet run of iRefCycleMax samples
                // reaches here.
                if (iInvalidCount >= iRefCycleMax) {
                    //获得了合理的数据bit，进行数据保存
                    //当长时间采样数据为相对0，则返回该段数据，尝试解码
                    if (bit_point > iMinValidCycleCount) {
                        // The break skips voice_point++, so the next call reads this quiet sample
                        // again.
                        iBuffStatus = 3;
                        break;
                    } else {
                        bValidByte = false;
                        bit_point = 0;
                        // bit_point goes back to 0 and status 0 ends the while loop once this
                        // sample is counted.
                        iBuffStatus = 0;
                    }
                }
                else{
                	bValidByte = false;
                }
            }

            if (bValidByte) {
                //判定获取交流波动中的高频率或低频率
                if ((iCycleSampleBoundCountMinForBit0 >= iCrestRangeSampleCount) && !((iCycleSampleBoundCountMaxForBit1 <= iCrestRangeSampleCount)&&(iPreBit != 0))) {
                    //高频率，定义为1
                    iCurCount = 1;
                } else {
                    iCurCount = 0;
                }
                
                iByteCount = bit_point;

                bit_data[iByteCount] = (byte) iCurCount;
                iPreBit = iCurCount;

                iByteCount++;
                if (iByteCount >= voice.getBit_data().length) {
                    //生成的解调BIT到达数组边界
                    iBuffStatus = 4;
                    bit_point = iByteCount;
                    break;
                } else {

                    //重置周波检测标志
                    ACResetCycleCtrl();

                    //初始化采样峰值点位置对齐
                    sSampleCount -= iCrestRangeSampleCount;
                    iCrestRangeSampleCount = sSampleCount;
                    bit_point = iByteCount;
                }
            }   //end of if (bValidByte)

            //处理下一个采样点
            voice_point++;
        }   //end of while


        voice.setBit_point(bit_point);
        voice.setBit_size(bit_point);
        voice.setVoice_point(voice_point);

        return iBuffStatus;
    }

}
