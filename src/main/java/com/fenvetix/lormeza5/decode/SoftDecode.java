/*
 * Runs a staged software decoder. The carrier search finds the first sample outside the band.
 * Calibration then measures half-cycles to derive the center threshold and a bit boundary. Data
 * collection classifies each later half-cycle as bit 0 or 1. ACDecodeBytes then packs the bits
 * into bytes. DecodeDataStream drives the stages through iState, which persists between calls, so
 * audio can arrive in pieces. The stages share sSampleCount, sCrestValue and
 * iCrestRangeSampleCount. InitDecoder must run first to load the band and the cycle limits from
 * CSetting.
 */
package com.fenvetix.lormeza5.decode;

import com.fenvetix.lormeza5.setting.CSetting;

public class SoftDecode extends Decode
{
	// 过零点调整偏移值
	protected int uThrshOffset;

	// 跨越中心轴的连续有效信号计数
	protected int iInvalidCount;
	// 决定跨越中心轴的连续有效信号最大计数
	protected int iRefCycleMax;

	// 有效周期采样点数上限
	protected int uValidSampleCountMax;
	// 有效周期采样点数下限
	protected int uValidSampleCountMin;

	// 最小有效BIT长度计数
	protected int iMinValidCycleCount;

	// 解码阀值
	protected int vThrshMax;
	protected int vThrshMin;
	protected int vThrshVal;

	// 判断过零点的上升下降指示
	protected int iAxisFlag;

	/* 采样权重平均 */
	protected int iCycleM;
	protected int iCycleD;

	/* BIT数据周期 */
	protected int iBit0CycleRatio;
	protected int iBit1CycleRatio;

	/* 由平均周期换算得到的解码参数 */
	protected int iLargeCycleSampleCount;
	protected int iSmallCycleSampleCount;
	protected int iCycleSampleBoundCount;

	// 开始时丢弃的波峰数
	protected final int COUNT_CREST_DISCARD = 50;
	// 丢弃后用于计算平均值的波峰数
	protected final int COUNT_CREST_CALCAVG = 50;

	/* 8bit一个字节 */
	protected final int COUNT_BIT_PER_BYTE = 8;

	/* Decode State 相关*/
	protected final int RDEM_IDLE = 0;
	protected final int RDEM_CARRIER = 1;
	protected final int RDEM_DATACOLLECT = 2;
	protected final int RDEM_CARRY_OVER = 3;
	protected final int RDEM_CARRY_BUF_OVER = 4;
	protected final int RDEM_PARITY_ERR = 5;
	protected final int RDEM_READY = 6;

	/**
	 * States 3 and above stop the DecodeDataStream loop. 3 and 4 trigger byte decoding, and 5 and
	 * 6 are its outcomes.
	 */
	protected int iState = RDEM_IDLE;

	/* Encode Data 相关*/
	protected final byte BIT0   = 0;
	protected final byte BIT1   = 1;
	protected final int VAL_MUTE = 0;

	/* Soft Decode处理相关参数*/
	/* 波形采样点数 */
	protected short sSampleCount           = 0;
	/* 波峰电压值 */
	protected short sCrestValue            = 0;
	/* 波峰位置处的采样点数*/
	protected int iCrestRangeSampleCount  = 0;
	/* 累计的波峰位置采样点数 */
	protected int iAmountSampleCount      = 0;
	/* 有效波峰个数 */
	protected int iAmountCrestCount       = 0;
	/*丢弃1个片段数据 */
	protected boolean bFirstConvert        = true;

	/* Decode状态机之间对相关值参数传递 */
	protected long lAmountSampleValue;
	protected long lCrestSampleValue;
	protected long lSampleValue;
	protected long lSampleCountAmount;


	protected void ACResetThrshCtrl(short uThrshOffset)
	{
		/* 重置初始值 */
		vThrshVal = 0;


		this.uThrshOffset = uThrshOffset;
	}

	protected void ACResetCycleCtrl()
	{
		/* 重置初始值 */
		iInvalidCount = 0;
	}

	protected void ACResetUpdateCtrl()
	{
		/* 重置初始值 */
		/* 波峰电压值 */
		sCrestValue = 0;
		/* 波峰位置处的采样点数*/
		iCrestRangeSampleCount = 0;
		/* 累计的波峰位置采样点数 */
		iAmountSampleCount = 0;
		/* 有效波峰个数 */
		iAmountCrestCount = 0;
		/*丢弃1个片段数据 */
		bFirstConvert = true;
		/* 累计的采样值 */
		lAmountSampleValue = 0;	
		/* 到波峰位置为止的采样值累加 */
		lCrestSampleValue = 0;	
	}

	/**
	 * 初始化解密环境
	 */
	public void ACInitDecoder(CSetting xMiniSwiperSetting)
	{
		ACResetThrshCtrl((short)xMiniSwiperSetting.getUThrshOffVal());
		// The band is built from the zero center here and only moves after ACDemUpdateSampleParam
		// computes the calibrated center.
		vThrshMin = vThrshVal - uThrshOffset;
		vThrshMax = vThrshVal + uThrshOffset;

		// 增加可设置参数
		iMinValidCycleCount = xMiniSwiperSetting.getUValidBitStreamMin();
		iCycleM = xMiniSwiperSetting.getURefCycleM();
		iCycleD = xMiniSwiperSetting.getURefCycleD();
		iBit0CycleRatio = xMiniSwiperSetting.getUBit0CycleRatio();
		iBit1CycleRatio = xMiniSwiperSetting.getUBit1CycleRatio();
		iRefCycleMax = xMiniSwiperSetting.getUInvalidCycleCountMax();
		uValidSampleCountMin = xMiniSwiperSetting.getUValidSampleCountMin();
		uValidSampleCountMax = xMiniSwiperSetting.getUValidSampleCountMax(); 

		iState = RDEM_IDLE;
	}

	/**
	 * 波形检测 参数重置
	 * sSampleCount
	 * sCrestValue
	 * iCrestRangeSampleCount
	 * lSampleValue
	 */
	public int ACDemCheckCarrier(final Voice voice) {
		// 是否找到音频信号的起点
		boolean bFindStartButton = false;

		/* 采样数据缓冲 */
		final short avVoiceBuffer[] = voice.getVoice_data();

		/* 当前采样位置 */
		int iSamplePoint = voice.getVoice_point();

		/* 查找超出阀值范围的首个采样点 */
		while (iSamplePoint < voice.getVoice_size()) {
			final int VoiceValue = avVoiceBuffer[iSamplePoint];
			int bValidResult = VoiceValue >= vThrshMin && VoiceValue <= vThrshMax? 1: 0;

			// In-band samples are skipped. The first sample outside the band decides whether the
			// search starts on the peak side or the trough side.
			if (bValidResult == 1)
			{
				iSamplePoint ++;
				continue;
			}
			
			/* 初始化首先启动信号 */
			if (VoiceValue > vThrshMax)
				iAxisFlag = 1;
			else
				iAxisFlag = -1;
			bFindStartButton = true;
			break;
		}

		/* 如果找到音频信号的起点 */
		if (bFindStartButton)
		{
			/* 周期拟合控制 */
			ACResetCycleCtrl();

			/* 波形更新控制 */
			ACResetUpdateCtrl();

			/*---------------------状态切换更新 begin -------------------------*/
			/* Updata相关参数 */
			lSampleValue = 0;
			sSampleCount = 0;
			/* Decode相关参数 */
			voice.setBit_point(0);
			voice.setBit_size(0);
			/*----------------------状态切换更新 end  -------------------------*/

			/* 更新采样读取点位置 */
			voice.setVoice_point(iSamplePoint);
			return RDEM_CARRIER;
		}
		else
		{
			// If no sample leaves the band, the whole buffer is consumed and the decoder stays
			// idle.
			voice.setVoice_point(iSamplePoint);
			return RDEM_IDLE;
		}
	}

	/**
	 * 波形检测 //sSampleCount //sCrestValue //lSampleValue
	 * 1. 提取 100 个周期音频信号 2. 计算均值和比例，更新解码参数 vThrshVal
	 */
	public int ACDemUpdateSampleParam(final Voice voice) {

		/* 采样数据缓冲 */
		final short avVoiceBuffer[] = voice.getVoice_data();

		/* 当前采样位置 */
		int iSamplePoint = voice.getVoice_point();

		int iReultFlag = RDEM_CARRIER;

		while (iSamplePoint < voice.getVoice_size()
				&& RDEM_CARRIER == iReultFlag) {

			/* 当前取得的采样值并登录采样树计数器 */
			final short VoiceValue = avVoiceBuffer[iSamplePoint];

			boolean bValidResult = VoiceValue >= vThrshMin
					&& VoiceValue <= vThrshMax;

			sSampleCount++;
			lSampleValue += VoiceValue;

			/* 是否跨越中心轴 */
			boolean bFinished = false;

			if (bValidResult == false) {

				iInvalidCount = 0;
				if (iAxisFlag > 0) {
					/* 搜寻电压峰值 */
					if (VoiceValue >= vThrshMin) {
						// This records the extreme so far and its sample count and running sum
						// since the previous crest. sCrestValue is not cleared at a crossing: the
						// old peak exceeds any trough sample, so the first trough sample replaces
						// it.
						if (sCrestValue < VoiceValue) {
							iCrestRangeSampleCount = sSampleCount;
							lCrestSampleValue = lSampleValue;
							sCrestValue = VoiceValue;
						}
					} else {
						iAxisFlag = -1;
						bFinished = true;
					}
				} else {
					/* 搜寻电压谷值 */
					if(VoiceValue <= vThrshMax)
					{
						if (sCrestValue > VoiceValue) {
							iCrestRangeSampleCount = sSampleCount;
							lCrestSampleValue = lSampleValue;
							sCrestValue = VoiceValue;
						}
					}else {
						iAxisFlag = 1;
						bFinished = true;
					}
				}
			} else {
				iInvalidCount++;
				if (iInvalidCount >= iRefCycleMax) {
					// 从头重新采样
					iReultFlag = RDEM_IDLE;
				}
			}

			if (bFinished) {
				// The first crossing is dropped because its segment started at an arbitrary sample
				// rather than at a crest.
				if (bFirstConvert) {
					// 丢弃起始1个片段
					bFirstConvert = false;
				} else {
					if (iCrestRangeSampleCount >= uValidSampleCountMin
							&& iCrestRangeSampleCount <= uValidSampleCountMax) {
						iAmountCrestCount++;
						// The first 50 in-range segments only count. The next 50 add their lengths
						// and sample sums for averaging.
						if(iAmountCrestCount > COUNT_CREST_DISCARD)// 丢弃前 COUNT_CREST_DISCARD 个波峰
						{
							iAmountSampleCount += iCrestRangeSampleCount;
							lAmountSampleValue += lCrestSampleValue;

							if(iAmountCrestCount >= COUNT_CREST_DISCARD + COUNT_CREST_CALCAVG)
							{
								// 换算解码参数
								iLargeCycleSampleCount = iAmountSampleCount / (iAmountCrestCount - COUNT_CREST_DISCARD);
								iSmallCycleSampleCount = (iLargeCycleSampleCount * iBit1CycleRatio) / iBit0CycleRatio;
								// The center becomes the mean sample value over the averaged
								// segments, which re-centers the band on any DC offset.
								vThrshVal = (int) (lAmountSampleValue / iAmountSampleCount);
								vThrshMin = vThrshVal - uThrshOffset;
								vThrshMax = vThrshVal + uThrshOffset;

								iRefCycleMax = this.iLargeCycleSampleCount * 2;	
								iCycleSampleBoundCount = (int)(iLargeCycleSampleCount * (iBit1CycleRatio / (float)iBit0CycleRatio) * (1 + iCycleM / (float)iCycleD));

								ACResetCycleCtrl();

								/* 参数更新完毕，进入数据采集状态 */
								iReultFlag = RDEM_DATACOLLECT;
							}
						}
					} else {
						/* 波峰位置超出有效范围，从头重新检测 */
						iReultFlag = RDEM_IDLE;
					}
				}

				/* 更新最新波形的起始点至尾部样本点数 */
				sSampleCount -= iCrestRangeSampleCount;
				lSampleValue -= lCrestSampleValue;
				lSampleCountAmount++;

				iCrestRangeSampleCount = sSampleCount;
			}

			/* 更新采样读取点位置 */
			iSamplePoint++;
		}

		voice.setVoice_point(iSamplePoint);
		return iReultFlag;
	}

	/**
	 * 解码程序
	 * 根据波峰波谷位置，在跨越中心轴时判断 bit 值
	 */
	public int ACDemCarrier(final Voice voice) {

		/* 已解码bit缓冲 */
		final byte abBitBuffer[] = voice.getBit_data();

		/* 采样数据缓冲 */
		final short avVoiceBuffer[] = voice.getVoice_data();

		/* 当前采样位置 */
		int iSamplePoint = voice.getVoice_point();

		/* 当前已解码bit位置 */
		int iBitPoint = voice.getBit_point();

		/* 处理结果 */
		int iReultFlag = RDEM_DATACOLLECT;

		while (iSamplePoint < voice.getVoice_size()
				&& RDEM_DATACOLLECT == iReultFlag) {
			/* 当前取得的采样值并登录采样树计数器 */
			final int VoiceValue = avVoiceBuffer[iSamplePoint];

			/* 是否在中心轴阀值范围内 */
			boolean bValidResult = VoiceValue >= vThrshMin	&& VoiceValue <= vThrshMax;

			/* 提取周期计数器更新 */
			sSampleCount++;

			/* 是否跨越中心轴 */
			boolean bFinished = false;

			if (bValidResult == false) {
				iInvalidCount = 0;

				if (iAxisFlag > 0) {
					/* 搜寻电压峰值 */
					if (VoiceValue >= vThrshMin) {
						/* 搜寻波峰位置 */
						if (sCrestValue < VoiceValue) {
							iCrestRangeSampleCount = sSampleCount;
							sCrestValue = (short )VoiceValue;
						}
					} else {
						iAxisFlag = -1;
						bFinished = true;
					}
				} else {
					/* 搜寻电压谷值 */
					if(VoiceValue <= vThrshMax)
					{
						/* 搜寻波峰位置 */
						if (sCrestValue > VoiceValue) {
							iCrestRangeSampleCount = sSampleCount;
							sCrestValue = (short )VoiceValue;
						}
					}else {
						iAxisFlag = 1;
						bFinished = true;
					}
				}

			} else {
				iInvalidCount++;
				if (iInvalidCount >= iRefCycleMax) {
					/* 已解码bit数是否足够 */
					if (iBitPoint > iMinValidCycleCount) {
						// 终止采集
						iReultFlag = RDEM_CARRY_OVER;
						break;
					} else {
						/* 从头开始采集 */
						iBitPoint = 0;
						iReultFlag = RDEM_IDLE;
					}
				}
			}

			if (bFinished) {
				/**
				 * 波峰位置采样点数 大于 周期界限值，当前代码 “0”，否则为 “1”
				 */
				if (iCycleSampleBoundCount < iCrestRangeSampleCount)
					abBitBuffer[iBitPoint++] = BIT0;
				else
					abBitBuffer[iBitPoint++] = BIT1;

				/* 解码缓冲已满 */
				if (iBitPoint >= voice.getBit_data().length) {
					iReultFlag = RDEM_CARRY_BUF_OVER;
					break;
				}

				// 重置周期拟合环境
				ACResetCycleCtrl();

				/* 保留最后没解码的样本点数，加入下一次解码 */
				sSampleCount -= iCrestRangeSampleCount;

				iCrestRangeSampleCount = sSampleCount;
			}

			/* 更新采样读取点位置 */
			iSamplePoint++;
		}

		voice.setBit_point(iBitPoint);
		voice.setBit_size(iBitPoint);
		voice.setVoice_point(iSamplePoint);

		return iReultFlag;
	}

	/**
	 * 提取bit位流并转换为字节
	 */
	public int decodeData(final Voice voice) {
		if (null == voice.getVoice_data()) {
			// A missing sample buffer returns 3 immediately, leaving Voice unchanged.
			return 3;
		}

		/* 查找位流有效点 */
		final int iRet = this.ACDemCarrier(voice);

		/* 判断是否采集结束 */
		if (iRet >= RDEM_CARRY_OVER) {
			return this.ACDecodeBytes(voice);
		}

		return iRet;
	}

	/**
	 * Decode Step
	 */
	@Override
	public DecodeState DecodeDataStream(final Voice voice)
	{
		while(voice.getVoice_point() < voice.getVoice_size()){
			// A terminal state skips sample processing. Until InitDecoder resets iState, each
			// later call goes straight to byte decoding again.
			if(3 <= iState)
				break;

			switch (iState){
				case RDEM_IDLE:
					lSampleCountAmount = 0;
					m_decodeState = DecodeState.DECODE_IDLE;
					iState = ACDemCheckCarrier(voice);
					break;
				case RDEM_CARRIER:		
					m_decodeState = DecodeState.DECODE_DETECT;
					iState = ACDemUpdateSampleParam(voice);
					break;
				case RDEM_DATACOLLECT:
					m_decodeState = DecodeState.DECODE_DECODING;
					iState = ACDemCarrier(voice);
					break;
				default:
					break;
			}
		}

		if(RDEM_CARRY_OVER <= iState)
		{
			// 参数准备完毕，进入解密准备
			iState = ACDecodeBytes(voice);
			if(iState == RDEM_READY)
				m_decodeState = DecodeState.DECODE_COMPLETE;
			else
				m_decodeState = DecodeState.DECODE_ERROR;
		}

		return m_decodeState;
	}

	@Override
	public void InitDecoder(final CSetting xMiniSwiperSetting)
	{
		// 置为分析帧头部数据包的状态
		m_decodeState = DecodeState.DECODE_IDLE;

		ACInitDecoder(xMiniSwiperSetting);		
	}

	/**
	 * 提取曼彻斯特编码数据
	 */
	public int ACDecodeBytes(final Voice voice) {

		/* 已解码bit缓冲 */
		final byte abBitBuffer[] = voice.getBit_data();

		/* 已解码byte缓冲 */
		final byte abByteBuffer[] = voice.getResult_data();

		/* 当前已解码bit位置 */
		int iBitPoint = 0;

		/* 当前字节内的bit位置 */
		int iByteReVPos = 8;

		/* 当前组装的字节 */
		byte bByte = 0;

		/* 跳过起始的 0，定位到首个 1 */
		while (iBitPoint < voice.getBit_point() && abBitBuffer[iBitPoint] != 1) {
			iBitPoint++;
		}

		int iByteBufferLength = 0;
		while (iBitPoint < voice.getBit_point()) {
			// A 1 fills the next bit from the top and skips four entries, and a 0 skips two.
			// Example: entries 1,1,1,1,0,0 give bits 1 then 0 in bits 7 and 6.
			if (abBitBuffer[iBitPoint] == 1) {
				iByteReVPos--;
				bByte |= (byte) (1 << iByteReVPos);

				/* IO是1， 右移四位 */
				iBitPoint += 4;
			} else {
				iByteReVPos--;
				/* IO是0， 右移两位 */
				iBitPoint += 2;
			}

			if (iByteReVPos <= 0) {
				abByteBuffer[iByteBufferLength] = bByte;
				iByteBufferLength += 1;
				// Assembly stops when the result buffer is full. A trailing partial byte is never
				// stored.
				if(iByteBufferLength >= abByteBuffer.length)
					break;
				iByteReVPos = 8;
				bByte = 0;
			}
		}

		voice.setResult_size(iByteBufferLength);

		// If no complete byte was assembled, decoding reports a parity error.
		return iByteBufferLength <= 0 ? RDEM_PARITY_ERR : RDEM_READY;
	}

	/**
	 * 解Manchester 数据
	 * 
	 * @param data
	 *            16 个 bit 值
	 * @return 解码得到的字节
	 */
	public byte decodeByte(final byte[] data) {
		byte result = 0;

		final int count = 8;
		for (int index = 0; index < count; index++) {
			// Each bit, lowest first, is set when its pair of entries differ. Example: entries 1,0
			// set bit 0 and 1,1 leave it clear. data needs at least 16 entries.
			if (data[index * 2] != data[index * 2 + 1]) {
				result |= (byte) (1 << index);
			}
		}
		return result;
	}

	/**
	 * 由第 1 至 8 个 bit 值组成字节
	 * 
	 * @param data
	 *            bit 值
	 * @return 组成的字节
	 */
	public byte decodeEndByte(final byte[] data) {
		byte ReturnData = 0;
		// Entry 0 is ignored, and entries 1 to 8 become bits 0 to 7. Adding distinct powers of two
		// here equals OR-ing them, so data needs at least 9 entries.
		for (int index = 1; index < 9; index++) {
			if (data[index] == 1) {
				ReturnData += (1 << (index - 1));
			}
		}
		return ReturnData;
	}

	@Override
	public byte[] GetDecodeResult()
	{
		// Bytes are read from the Voice result buffer that ACDecodeBytes fills, not from here.
		return null;
	}
}
