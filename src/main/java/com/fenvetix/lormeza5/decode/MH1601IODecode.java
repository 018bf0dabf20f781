/*
 * Variant of MH1601Decode for a line code in which a short interval between threshold crossings is
 * a 1 and a long one a 0. It keeps the inherited DecodeDataStream flow. ACDemCheckCarrier finds
 * the signal, this ACDemCarrier slices crossing intervals into bit entries in the Voice, and this
 * ACDecodeBytes packs those entries into bytes, most significant bit first. ACInitDecoder adds two
 * sample-count limits to the inherited setup.
 */
package com.fenvetix.lormeza5.decode;

import android.util.Log;

import com.fenvetix.lormeza5.setting.CSetting;

public class MH1601IODecode extends MH1601Decode {

	protected final int COUNT_BIT_PER_BYTE = 8;
	/**
	 * Intervals of this many samples or fewer are treated as noise by ACDemCarrier; e.g. with 3, a
	 * crossing 3 samples after the last cut restarts carrier detection.
	 */
	protected int uValidSampleCountMin = 0;
	/**
	 * Read here but used by MH1601IODecodeWithHFFilter as the capacity of its sample buffers.
	 */
	protected int uValidSampleCountMax = 0;

	@Override
	public void ACInitDecoder(CSetting setting){
		// The parent runs first so the thresholds and iRefCycleMax are set before these limits are
		// added.
		super.ACInitDecoder(setting);
		uValidSampleCountMin = setting.getUValidSampleCountMin();
		uValidSampleCountMax = setting.getUValidSampleCountMax();

	}

	@Override
	public	int ACDemCarrier(Voice p_vs)
	{
		byte[] p_bit_data  = p_vs.getBit_data(); 		//p_ctrl->bit.data
		short[] p_data      = p_vs.getVoice_data(); 		//p_ctrl->voice.data
		int  voice_point      = p_vs.getVoice_point(); 		//p_ctrl->voice.point

		int  iRtn = 1;
		int  iBitPos  = p_vs.getBit_point();    //p_ctrl->bit.point
		while (voice_point < p_vs.getVoice_size() && (1 == iRtn) ) {           //p_ctrl->voice.size
			boolean isValidSample=(p_data[voice_point] >= vThrshMin  && p_data[voice_point] <=  vThrshMax );    //采样点处于门限内
			boolean isCountTimeOut=false;
			iCycleCount++;  //采样点间隔计算
			if(!isValidSample){ // 判断是否在上下门限值超限
				iInvalidCount=0;
				// A crossing is a sample beyond the threshold on the side opposite iAxisFlag; only
				// then is the interval counted in iCycleCount closed and sliced.
				if(iAxisFlag > 0){
					if(p_data[voice_point] >= vThrshMin){
						isCountTimeOut = false;
					} else{
						iAxisFlag = -1;
						isCountTimeOut = true; // 进入到低端计算切割间隔
					}
				}else{
					if(p_data[voice_point] <= vThrshMax){
						isCountTimeOut = false;
					} else{
						iAxisFlag = 1;
						isCountTimeOut = true; // 进入到上端切割间隔计数状态
					}
				}
			}else{                                                  // 进入到连续超上下门限计数值累加
				iInvalidCount++;
				if(iInvalidCount >= uInvalidCycleCountMax){         //if 干扰计数器超过最下断点值 退出
					if(iBitPos >= iMinValidCycleCount){
						iRtn=RDEM_CARRY_OVER;//set OK flag           // 代表这次数据采集 取到数组中结束
						break;
					}else{
						isCountTimeOut = false;
						iBitPos = 0;iRtn=RDEM_IDLE;                   //之前数据无效，则重新开始采集上升沿
					}
				}else{
					isCountTimeOut = false;
				}
			}
			if(isCountTimeOut){  //到达切割点，按间隔长度存储解码数据
				if( iBitPos >= p_vs.getBit_data().length ){  // 当解码数据数据大于最大储存位串长度 退出
					iRtn = RDEM_CARRY_BUF_OVER;
					Log.e("Decode","" );
					break;
				}
				// Checked before the 1/0 decision; iCycleCount includes the crossing sample, and
				// iRtn RDEM_IDLE ends the loop, so DecodeDataStream returns to carrier detection
				// with the bits discarded.
				if(iCycleCount <= uValidSampleCountMin){
					// 间隔过短，视为干扰，重新检测载波
					iBitPos = 0;
					iRtn = RDEM_IDLE;
				}else if(iCycleCount <= iRefCycleMax){
					p_bit_data[iBitPos++] = BIT1;      // 存储 1
				}else{
					p_bit_data[iBitPos++] = BIT0;      // 存储 0
				}
				ACResetCycleCtrl();
			}
			voice_point++;
		}
		p_vs.setBit_point(iBitPos); //指向data[]的指针
		p_vs.setBit_size( iBitPos);
		p_vs.setVoice_point( voice_point);  //外层传递的临时指针
		return iRtn;
	}


	/**
	 * Decode_ACDecodeBytes:解码二进制数据得到byte数据存储结构
	 * This function is called from DecodeData()
	 * 从bit数据转byte，bit 1 占两个位置，bit 0 占一个位置
	 */

	public int ACDecodeBytes(Voice p_vs)
	{
		byte[] p_bit_data   = p_vs.getBit_data();      // p_bit_data[i] 为0 或1
		byte[] p_result_data  = p_vs.getResult_data();

		int  iRtn = RDEM_READY;
		int  bit_index = 0;

		// Scanning starts at entry 20, skipping the leading entries, and stops at the first 1; if
		// none is found, the while loop does not run and the result is RDEM_PARITY_ERR.
		for( bit_index=20; bit_index<p_vs.getBit_point(); bit_index++){
			if( BIT1 == p_bit_data[ bit_index ]){
				break;              //跳出循环
			}
		}

		byte ucBitValue = 0;
		int uResultCount = 0;

		int uValidBit=COUNT_BIT_PER_BYTE;
		while(bit_index < p_vs.getBit_point()){
			// A 1 consumes two entries and a 0 one, so entries 1,1,0,1,1 pack as bits 1,0,1.
			if( BIT1 == p_bit_data[ bit_index ]){   //存储结果为 1
				uValidBit--;
				ucBitValue |= (1<<uValidBit);
				bit_index++;
			}else{                                                                        //存储结果为 0
				uValidBit--;
			}
			bit_index++;

			// Each full byte is stored, and packing stops once the result array is full.
			if(uValidBit <= 0){
				p_result_data[uResultCount++] = ucBitValue;
				if(uResultCount >=  p_result_data.length){
					Log.e("Decode","" );
					break;
				}
				ucBitValue = 0;
				uValidBit=COUNT_BIT_PER_BYTE;
			}
			// The double step for a 1 can pass bit_point; a partly filled last byte is dropped.
			if(bit_index >= p_vs.getBit_point()){
				break;
			}
		}
		p_vs.setResult_size(uResultCount);	//result.size = result_size

		if(uResultCount <= 0){           // resultsize小于等于0时
			iRtn = RDEM_PARITY_ERR;
		}
		return iRtn;

	}


}
