/*
 * Demodulates PCM samples by pairing half-cycles. A half-cycle ends when the signal crosses the
 * threshold band to the other sign, and its crest sample count is added to a pair sum. Each pair
 * of half-cycles emits two equal bits. Before writing anything, it waits for a short half-cycle
 * followed by a long one, then writes four 1s as a start marker. ACResetUpdateCtrl clears this
 * pairing state with the shared counters, and Voice cursors are read on entry and written back on
 * exit.
 */
package com.fenvetix.lormeza5.decode;

/**
 * 
 * 类说明 ： 软解码，采用两个峰值计算平均值来判定一个bit
 *
 * 
 */
public class SoftDecodeForAverage extends SoftDecode {

    /**
     * Set to 1 by a short half-cycle seen before the start marker, after which a long half-cycle
     * writes the marker.
     */
    protected int iPreBit = 0;
    /**
     * True once the four-1 marker is written; from then on every half-cycle feeds the pair sum.
     */
    protected boolean bBeginBit = false;
    /**
     * Half-cycles counted in the current pair, from 0 to 2.
     */
    protected int saveFlag = 0;
    /**
     * Crest counts summed over the current pair. It is compared with iTwoCycleSampleBoundCount,
     * which is fixed at twice iCycleSampleBoundCount when the marker is written.
     */
    protected int iTwoCrestRangeSampleCount = 0;
    protected int iTwoCycleSampleBoundCount = 0;
    
    /**
     * Because bBeginBit returns to false, the next ACDemCarrier call looks for a new start marker
     * before writing bits.
     */
    @Override
    protected void ACResetUpdateCtrl() {
    	sCrestValue = 0;
    	iCrestRangeSampleCount = 0;
    	iAmountSampleCount = 0;
    	iAmountCrestCount = 0;
    	bFirstConvert = true;
    	lAmountSampleValue = 0;
    	lCrestSampleValue = 0;
    	iPreBit = 0;
    	bBeginBit = false;
    	saveFlag = 0;
        iTwoCrestRangeSampleCount = 0;
        iTwoCycleSampleBoundCount = 0;
    }
    
    @Override
    /**
     * 以两个峰值间隔之和判定bit
     * 
     */
    public int ACDemCarrier(Voice voice) {
        int iBuffStatus;
        int iCurCount;
        boolean bValidByte;
        boolean bValidPoint;
        short sCurPoint;
        byte[] bit_data = voice.getBit_data();
        short[] voice_data = voice.getVoice_data();
        int voice_point = voice.getVoice_point();
        int bit_point = voice.getBit_point();
        
        iBuffStatus = 2;
        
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
                if (iInvalidCount >= iRefCycleMax) {
                    //获得了合理的数据bit，进行数据保存
                    //当长时间采样数据为相对0，则返回该段数据，尝试解码
                    if (bit_point > iMinValidCycleCount) {
                        iBuffStatus = 3;
                        break;
                    } else {
                        bValidByte = false;
                        bit_point = 0;
                        iBuffStatus = 0;
                    }
                }
                else{
                	bValidByte = false;
                }
            }

            if (bValidByte) {
                //判定获取交流波动中的高频率或低频率
            	if (!bBeginBit){
	            	// A crest count above iCycleSampleBoundCount marks a long half-cycle. It
	            	// starts decoding only if a short one has already set iPreBit.
	            	if (iCycleSampleBoundCount < iCrestRangeSampleCount ){
	            		if (iPreBit == 1){
	            			bBeginBit = true;
	            			// The marker is written from index 0 whatever bit_point was on entry,
	            			// and bit_point becomes 4. The long half-cycle that triggered it
	            			// becomes the first member of the next pair.
	            			for (iCurCount = 0; iCurCount < 4 ; iCurCount++){
	            				bit_data[iCurCount] = 1;
	            			}
	            			iTwoCrestRangeSampleCount += iCrestRangeSampleCount;
	            			saveFlag++;
	            			bit_point = iCurCount;
	            			iTwoCycleSampleBoundCount = 2 * iCycleSampleBoundCount;
	            		}
	            	}
	            	else{
	            		iPreBit = 1;
	            	}
            	}
            	else{
            		iTwoCrestRangeSampleCount += iCrestRangeSampleCount;
            		saveFlag++;
            		if ( saveFlag == 2 ){
            			// With iCycleSampleBoundCount 20, counts 25 and 22 sum to 47 > 40 and give
            			// 0,0, while 12 and 10 sum to 22 and give 1,1.
            			if (iTwoCrestRangeSampleCount> iTwoCycleSampleBoundCount){
	            			for (iCurCount = 0; iCurCount < 2 ; iCurCount++){
			                    bit_data[bit_point] = 0;
	            				bit_point++;
	            			}
            			}
            			else{
            				for (iCurCount = 0; iCurCount < 2 ; iCurCount++){
			                    bit_data[bit_point] = 1;
	            				bit_point++;
	            			}
            			}
            			iTwoCrestRangeSampleCount = 0;
            			saveFlag = 0;
            		}
            	}

                // Checked on every completed half-cycle, including ones that only add to the pair
                // sum.
                if (bit_point >= voice.getBit_data().length) {
                    iBuffStatus = 4;
                    break;
                } else {
                    //统计解调BIT数，可参考
                    lSampleCountAmount++;

                    //重置周波检测标志
                    ACResetCycleCtrl();

                    //初始化采样峰值点位置对齐
                    sSampleCount -= iCrestRangeSampleCount;
                    iCrestRangeSampleCount = sSampleCount;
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
