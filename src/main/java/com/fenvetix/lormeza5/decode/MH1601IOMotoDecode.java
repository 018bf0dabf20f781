/*
 * Decodes bits from pulses rather than from center-axis crossings. Once iCycleCount has reached
 * uInvalidCycleCountMin, a sample at or above vThrshMax arms a pulse and records its value. A
 * later sample more than 15000 below that value counts as a falling edge. The cycle count between
 * falling edges classifies each bit, and the first edge only synchronizes. ACInitDecoder must run
 * before decoding, because it loads the minimum and clears the pulse and edge flags.
 */
package com.fenvetix.lormeza5.decode;

import com.fenvetix.lormeza5.setting.CSetting;

public class MH1601IOMotoDecode extends MH1601IODecode {

	/* 已检测到超过阀值的脉冲，等待下降沿 */
	protected boolean bPulse = false;

	/* 是否为首个下降沿 */
	protected boolean bFirstFailingEdge = true;
	
	/* 上一次超过阀值的采样值 */
	protected int vLastSample = 0;
	
	/* 检测脉冲前所需的最小周期计数 */
	protected int uInvalidCycleCountMin = 0;
	
	/**
	 * 初始化解密环境
	 */
	@Override
	public void ACInitDecoder(CSetting xMiniSwiperSetting) {
		super.ACInitDecoder(xMiniSwiperSetting);
		// The pulse-arming minimum is loaded from the same setting as the valid-sample-count
		// minimum, so no pulse is armed before a cycle could be valid.
		uInvalidCycleCountMin = xMiniSwiperSetting.getUValidSampleCountMin();
		bPulse = false;
		bFirstFailingEdge = true;
		vLastSample = 0;
	}
	
	/**
	 * 解密程序：根据脉冲之后出现的下降沿之间的周期计数提取bit
	 */
	@Override
	public int ACDemCarrier(final Voice voice) {

		/* 处理结果 */
		int iReultFlag = 1;

		/* 已解码bit缓冲 */
		final byte abBitBuffer[] = voice.getBit_data();

		/* 采样数据缓冲 */
		final short avVoiceBuffer[] = voice.getVoice_data();

		/* 当前采样位置 */
		int iSamplePoint = voice.getVoice_point();

		/* 当前已解码bit位置 */
		int iBitPoint = voice.getBit_point();

		while (iSamplePoint < voice.getVoice_size()
				&& 1 == iReultFlag) {
			/* 当前取得的采样值 */
			final int VoiceValue = avVoiceBuffer[iSamplePoint];

			/**
			 * 已检测到脉冲且出现大幅下降沿时，根据周期计数记录一个bit
			 * */ 
			if (bPulse && vLastSample-VoiceValue > 15000)
			{
				/* 首个下降沿只做同步，不记录bit */
				if (bFirstFailingEdge != true)
				{
					/* 解码缓冲已满 */
					if(iBitPoint >= voice.getBit_data().length)
					{
						iReultFlag = 3;

						break;
					}
					
					if (iCycleCount > uValidSampleCountMin
							&& iCycleCount < uValidSampleCountMax) {
						if (iCycleCount <= iRefCycleMax)
							abBitBuffer[iBitPoint++] = 1;
						else
							abBitBuffer[iBitPoint++] = 0;
					} else {
		
						// An edge whose cycle count is out of range ends decoding if enough bits
						// exist. Otherwise it discards them, and the loop then stops because the
						// flag is no longer 1.
						if (iBitPoint >= iMinValidCycleCount)
						{
							iReultFlag = 2;
							break;
						}
						else
						{
							/* 从头开始采集 */
							iBitPoint = 0;
							iReultFlag = 0;
						}
					}
						
				}
				else
				{
					bFirstFailingEdge = false;
				}
				
				bPulse = false;

				// 重置周期拟合环境
				ACResetCycleCtrl();

			}
			
			
			// Samples inside the minimum cycle count cannot arm a pulse, so a high level right
			// after an edge is ignored.
			if(iCycleCount >= uInvalidCycleCountMin)
			{
				/* 码元信号跳变 */
				if (VoiceValue >= vThrshMax)
				{
					bPulse = true;
					vLastSample =  VoiceValue;
				}
			}
			
			/* 提取周期计数器更新 */
			iCycleCount++;

			/* 周期计数超出上限 */
			if (iCycleCount > uInvalidCycleCountMax) {
				/* 已解码bit数是否足够 */
				if (iBitPoint >= iMinValidCycleCount) {
					/* 可以返回结果 */
					iReultFlag = 2;
					break;
				} else {
					/* 从头开始采集 */
					iBitPoint = 0;
					iReultFlag = 0;
				}
			}

			/* 更新采样读取点位置 */
			iSamplePoint++;
		}

		/* 更新解密读取点位置 */
		voice.setBit_point(iBitPoint);
		voice.setBit_size(iBitPoint);
		voice.setVoice_point(iSamplePoint);

		return iReultFlag;
	}
}
