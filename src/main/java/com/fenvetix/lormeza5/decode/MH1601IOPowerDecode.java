/*
 * Decodes bits from raw samples, counting samples between crossings of the threshold band around
 * the center axis. A count at or below iRefCycleMax means 1 and a longer count means 0. Bits are
 * stored only from the first 0 onward, gated by bCheckValidData. Each restart that discards the
 * collected bits clears that flag again. Example: cycles classified 1, 1, 0, 1 store only 0, 1.
 */
package com.fenvetix.lormeza5.decode;

import com.fenvetix.lormeza5.setting.CSetting;

public class MH1601IOPowerDecode extends MH1601IODecode {

	/* 是否已出现首个 “0”，之后才开始记录bit */
	protected boolean bCheckValidData = false;
	
	/**
	 * 初始化解密环境
	 */
	@Override
	public void ACInitDecoder(CSetting xMiniSwiperSetting) {
		super.ACInitDecoder(xMiniSwiperSetting);
		// A fresh decoder must again wait for a 0 before storing any bit.
		bCheckValidData = false;
	}
	
	/**
	 * 解密程序：根据跨越中心轴的周期计数提取bit，出现首个 “0” 之后才记录
	 */
	@Override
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
		int iReultFlag = 1;

		while (iSamplePoint < voice.getVoice_size()
				&& 1 == iReultFlag) {
			/* 当前取得的采样值 */
			final int VoiceValue = avVoiceBuffer[iSamplePoint];

			boolean bFinished = false;

			/* 控制标志结果 */
			boolean bContinue = false;

			/* 是否在中心轴阀值范围内 */
			boolean bValidResult = VoiceValue >= vThrshMin	&& VoiceValue <= vThrshMax;

			/* 提取周期计数器更新 */
			iCycleCount++;
			if(bValidResult)
			{
				/**
				 * 在阀值范围内
				 * 无效计数增加
				 */
				iInvalidCount++;

				if (iInvalidCount >= uInvalidCycleCountMax)
				{
					/* 已解码bit数是否足够 */
					if (iBitPoint >= iMinValidCycleCount)
					{
						/* 可以返回结果 */
						iReultFlag = 2;
						bFinished = true;
					}
					else
					{
						// Discarding the bits also re-arms the wait for the first 0.
						bCheckValidData = false;

						/* 从头开始采集 */
						iBitPoint = 0;
						iReultFlag = 0;
						bContinue = false;
					}
				}
			}else
			{
				/**
				 * 超出阀值范围
				 * 无效计数清零
				 * 比较上升下降指示，跨越中心轴时处理一个周期
				 */
				iInvalidCount = 0;
				if (iAxisFlag > 0) {
					if (VoiceValue < vThrshMin) {
						iAxisFlag = -1;
						bContinue = true;
					}
				} else if (VoiceValue > vThrshMax) {
					iAxisFlag = 1;
					bContinue = true;
				}
			}

			if(!bContinue)
			{
				if(!bFinished)
				{
					iSamplePoint++;
					continue;
				}
				else
				{
					break;
				}
			}

			/* 解码bit位置超出解码缓冲 */
			if(iBitPoint >= voice.getBit_data().length)
			{
				iReultFlag = 3;
				break;
			}

			if (iCycleCount > uValidSampleCountMin &&
					iCycleCount < uValidSampleCountMax)
			{
				/**
				 * 当前周期 小于等于 半个周期Bit参考值，当前代码 “1”
				 * 大于半个周期Bit参考值，当前代码 “0”
				 */
				byte bBit = 0;
				if (iCycleCount <= iRefCycleMax)
					bBit = 1;
				else{
					bCheckValidData = true;//有效数据
				}
				if (bCheckValidData)
					abBitBuffer[iBitPoint++] = bBit;

				// 重置周期拟合环境
				ACResetCycleCtrl();
			}
			else
			{
				/* 已解码bit数是否足够 */
				if (iBitPoint >= iMinValidCycleCount) {
					/* 可以返回结果 */
					iReultFlag = 2;
					break;
				}
				else
				{
					// A cycle count outside the valid range restarts collection, so the next
					// attempt must again begin with a 0.
					bCheckValidData = false;

					/* 从头开始采集 */
					iReultFlag = 0;
					ACResetCycleCtrl();
					iBitPoint = 0;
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
