/*
 * Decodes bits from a two-level signal after smoothing each sample by averaging it with the
 * previous smoothed value, which damps single-sample spikes. The carrier search resets that
 * running value, and then ACDemCarrier resumes from the Voice read positions. A bit is emitted
 * each time the smoothed signal leaves the threshold band on the side opposite the last one. The
 * cycle count at that moment gives 1 or 0. The result is 1 while more samples are needed, 0 when
 * collected bits were discarded, 2 when enough bits ended in a gap and 3 when the bit buffer is
 * full.
 */
package com.fenvetix.lormeza5.decode;

public class MH1601IODecodeWithSmooth extends MH1601IODecode{
	protected short preSample = 0;
	
	@Override
	public int ACDemCheckCarrier(Voice voice) {
		// Clears the smoothing history so a new carrier search does not average its first sample
		// with a value left from the previous signal.
		preSample = 0;
		return super.ACDemCheckCarrier(voice);
	}

	@Override
	public int ACDemCarrier(final Voice voice) {

		/* 处理结果 */
		int iReultFlag = 1;

		/* 已解码bit缓冲 */
		final byte abBitBuffer[] = voice.getBit_data();

		/* 采样数据缓冲 */
		final short avTempVoiceBuffer[] = voice.getVoice_data();

		/* 当前采样位置 */
		int iSamplePoint = voice.getVoice_point();

		/* 当前已解码bit位置 */
		int iBitPoint = voice.getBit_point();
		
		short tempVoice;

		while (iSamplePoint < voice.getVoice_size()
				&& 1 == iReultFlag) {
			/* 与上一个采样值取平均做平滑 */
			tempVoice =  (short) ((avTempVoiceBuffer[iSamplePoint]+preSample)/2);
			preSample = tempVoice;

			/* 是否在中心轴阀值范围内 */
			boolean bValidResult = tempVoice >= vThrshMin && tempVoice <= vThrshMax;

			/* 提取周期计数器更新 */
			iCycleCount++;

			/* 控制标志结果 */
			boolean bContinue = false;
			boolean bFinished = false;

			if (bValidResult) {
				/**
				 * 在阀值范围内 无效计数增加
				 */
				iInvalidCount++;

				if (iInvalidCount >= uInvalidCycleCountMax) {
					/* 已解码bit数是否足够 */
					if (iBitPoint >= iMinValidCycleCount) {
						/* 可以返回结果 */
						iReultFlag = 2;
						bFinished = true;
					} else {
						/* 从头开始采集 */
						iBitPoint = 0;
						iReultFlag = 0;
						bContinue = false;
					}
				}
			} else {
				/**
				 * 超出阀值范围 无效计数清零 比较上升下降指示，跨越中心轴时处理一个周期
				 */
				iInvalidCount = 0;
				if (iAxisFlag > 0) {
					if (tempVoice < vThrshMin) {
						iAxisFlag = -1;
						bContinue = true;
					}
				} else if (tempVoice > vThrshMax) {
					iAxisFlag = 1;
					bContinue = true;
				}
			}

			// A sample that does not cross the band only advances the read point. The finishing
			// sample breaks without advancing, so Voice keeps pointing at it.
			if (!bContinue) {
				if (!bFinished) {
					iSamplePoint++;
					continue;
				} else {
					break;
				}
			}

			/* 解码bit位置超出解码缓冲 */
			if (iBitPoint >= voice.getBit_data().length) {
				iReultFlag = 3;
				break;
			}

			if (iCycleCount > uValidSampleCountMin
					&& iCycleCount < uValidSampleCountMax) {
				/**
				 * 当前周期 小于等于 半个周期Bit参考值，当前代码 “1” 大于半个周期Bit参考值，当前代码 “0”
				 */
				if (iCycleCount <= iRefCycleMax)
					abBitBuffer[iBitPoint++] = 1;
				else
					abBitBuffer[iBitPoint++] = 0;

				// 重置周期拟合环境
				ACResetCycleCtrl();
			} else {
				/* 已解码bit数不足则从头开始采集，足够则返回解码结束 */
				if (iBitPoint < iMinValidCycleCount) {
					iReultFlag = 0;

					ACResetCycleCtrl();

					/* 从头开始采集 */
					iBitPoint = 0;
				} else {
					iReultFlag = 2;
					break;
				}
			}

			/* 更新采样读取点位置 */
			iSamplePoint++;
		}

		/* 更新解密读取点位置 */
		voice.setBit_point(iBitPoint);
		// Bit size tracks the bit point even on result 1, so callers always see how many bits are
		// valid so far.
		voice.setBit_size(iBitPoint);
		voice.setVoice_point(iSamplePoint);

		return iReultFlag;
	}
}
