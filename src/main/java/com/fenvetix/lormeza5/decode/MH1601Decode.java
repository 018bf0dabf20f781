package com.fenvetix.lormeza5.decode;

import com.fenvetix.lormeza5.setting.CSetting;
import com.fenvetix.lormeza5.util.StringUtil;

public class MH1601Decode extends Decode {

	private float SAMPLE_RATE_DEVICE = 4800;    //    4800 Hz

	/***************************定义软解码时，门限值变量(模拟切割参数）***********************/

	protected int iThrshCount;					// 门限采样点计数
	protected int vThrshVal;					// 门限中值
	protected int uThrshOffset;					// 门限偏差值

	protected int vThrshMin;						// 低端门限值 vThrshVal - uThrshOffset
	protected int vThrshMax;						// 高端门限值 vThrshVal + uThrshOffset


	/***************************定义软解码时，切割采样点间隔数的变量 ***********************/

	protected int iCycleCount;             // 累计间隔的采样点计数，判定0/1的标准点
	protected int iInvalidCount;           // 连续处于门限内的采样点计数

	protected int iRefCycleMax;            // 逻辑 1 bit 对应的间隔采样点上限
	protected int iRefCycleMin;            // 逻辑 1 bit 对应的间隔采样点下限


	/***************************定义软解码时，信号切割判定的标准变量 ***********************/

	protected int iMinValidCycleCount;     // 有效bit数最小值，小于此值认为是干扰，舍去

	protected int uInvalidCycleCountMax;   // 连续无效采样点计数最大值


	/***************************定义软解码时，定义解码状态标志 ***********************/
	//  RDEM_IDLE               ：处于空闲状态
	//  RDEM_CARRIER            ：载波检测
	//  RDEM_CARRY_OVER         ：本array缓存解码结束
	//  RDEM_CARRY_BUF_OVER     ：缓存以满（为收到结束位--空闲长度）
	//  RDEM_PARITY_ERR         ：奇偶错过
	//  RDEM_READY              ：miier ready状态

	protected final int RDEM_IDLE        = 0;
	protected final int RDEM_CARRIER     = 1;
	protected final int RDEM_CARRY_OVER  = 2;
	protected final int RDEM_CARRY_BUF_OVER  = 3;
	protected final int RDEM_PARITY_ERR  = 4;
	protected final int RDEM_READY       = 5;

	protected int iState      = RDEM_IDLE;   		//软解码状态 初始状态为 IDLE

	protected final byte BIT0 = 0;    //0值
	protected final byte BIT1 = 1;    //1值

	protected int iAxisFlag      = 0;    			//波形上下坐标标志


	/** 定义静态变量的静音值 */
	protected final int VAL_MUTE = 0;


	/** 定义十六进制数对应二进制数据的数组，下标即为解出的4bit值 */
	protected final byte[][] SemiByteStr =
		{
			{0x31,0x30,0x30,0x30,0x30},            	/* 10000     值 0x0 */
			{0x30,0x30,0x30,0x30,0x31},            	/* 00001     值 0x1 */
			{0x30,0x30,0x30,0x31,0x30},            	/* 00010     值 0x2 */
			{0x31,0x30,0x30,0x31,0x31,0x31,0x31},  	/* 1001111   值 0x3 */
			{0x30,0x30,0x31,0x30,0x30},             /* 00100     值 0x4 */
			{0x31,0x30,0x31,0x31,0x30,0x31,0x31},   /* 1011011   值 0x5 */
			{0x31,0x30,0x31,0x31,0x31,0x31,0x30},   /* 1011110   值 0x6 */
			{0x30,0x30,0x31,0x31,0x31,0x31,0x31},   /* 0011111   值 0x7 */
			{0x30,0x31,0x30,0x30,0x30},             /* 01000     值 0x8 */
			{0x31,0x31,0x31,0x30,0x30,0x31,0x31},   /* 1110011   值 0x9 */
			{0x31,0x31,0x31,0x30,0x31,0x31,0x30},   /* 1110110   值 0xA */
			{0x30,0x31,0x30,0x31,0x31,0x31,0x31},   /* 0101111   值 0xB */
			{0x31,0x31,0x31,0x31,0x31,0x30,0x30},   /* 1111100   值 0xC */
			{0x30,0x31,0x31,0x31,0x30,0x31,0x31},   /* 0111011   值 0xD */
			{0x30,0x31,0x31,0x31,0x31,0x31,0x30},   /* 0111110   值 0xE */
			{0x31,0x31,0x31,0x31,0x31,0x31,0x31,0x31,0x31}  /* 111111111 值 0xF */
		};

	//辅助设置门限值

	/*******************************************************************************
	 * Decode_ACResetThrshCtrl: 重置门限控制参数
	 * Description: This function set params for decoding
	 * Parameters: uThrshOffset
	 */
	//Java中byte、short、int都是有符号的
	protected void ACResetThrshCtrl(short uThrshOffset)
	{
		iThrshCount = 0;
		vThrshVal = 0;
		this.uThrshOffset = uThrshOffset;
	}


	/***************************************************************************************
	 * Decode_ACResetCycleCtrl:切割间隔清零
	 * Description: 	软解码记数清零
	 */
	protected void ACResetCycleCtrl()
	{
		iCycleCount      = 0;             //修改软解码间隔计数值总个数
		iInvalidCount    = 0;             //修改无效计数值个数
	}


	/***************************************************************************************
	 *
	 * Decode_ACInitDecoder: 初始化软解码设置及门限
	 * This function is called to initialize decoder.
	 * 每个bit周期的标准间隔点数 = 音频采样率 / 设备频率
	 */
	public void ACInitDecoder(CSetting setting){
		
		iAxisFlag   = 0;

		ACResetThrshCtrl((short)setting.getUThrshOffVal());   //设置门限偏差值

		vThrshMin       = vThrshVal - uThrshOffset;
		vThrshMax       = vThrshVal + uThrshOffset;

		SAMPLE_RATE_DEVICE      = setting.getDeviceFrequency();

		iMinValidCycleCount     = setting.getUValidBitStreamMin();
		uInvalidCycleCountMax = setting.getUInvalidCycleCountMax();

		iState = RDEM_IDLE;

		float fRefCount                = setting.getRecordSampleRate()/SAMPLE_RATE_DEVICE;  				//一个波形标志点的标准值
		float iTmpReFCount            = setting.getURefCycleM() * fRefCount / setting.getURefCycleD();    	//浮动系数覆盖经验允差

		iRefCycleMin    = (int) (fRefCount - iTmpReFCount);
		iRefCycleMax    = (int) (fRefCount + iTmpReFCount);

	}


	/****************************************************************
	 * Decode_ACDemCheckCarrier:检测载波
	 * Description: This function is called from DecodeDataStream() to determine
	 *              whether carrier is presented.
	 * Parameters:	p_vs  采集到的数据
	 * Return:			1 表示检测到信号，0 表示未检测到
	 */
	public int ACDemCheckCarrier(Voice p_vs)
	{
		short[] p_data = p_vs.getVoice_data();
		int  voice_point  = p_vs.getVoice_point();
		int  iRtn = 0;

		while(voice_point < p_vs.getVoice_size() )
		{
			if(p_data[voice_point] < vThrshMin || p_data[voice_point] > vThrshMax)   // 超出门限
			{
				if(p_data[voice_point] > vThrshMax)
				{
					iAxisFlag = 1;             // 高于上门限
				}
				else
				{
					iAxisFlag = -1;            // 低于下门限
				}
				ACResetCycleCtrl();  // 切割间隔清零
				p_vs.setBit_point(0);
				p_vs.setBit_size(0);
				iRtn = 1;          // 已经有信号了，即返回 1  ,重新找上升沿
				break;
			}
			voice_point++;
		}
		p_vs.setVoice_point(voice_point);
		return iRtn;
	}



	/***************************************************************************************************
	 * Decode_ACDemCarrier:用于软解二进制数据位流数据
	 * Description:  This function is called from DecodeDataStream() to deal
	 *               with the modificated biphase data.
	 *  Demodulation is fulfilled by checking the length of mutex value.
	 *                                   CPU 处理欲发送的数据特点
	 *    |__|_________|    |___|___|   max volt=5v, min=0v; set bianry number is 1,sent period=T
	 *    |              |            set the long breakthrough is value 3,sent period is T * 1 * 2 =  2T
	 *    |<  2T  >|<T>|    |<T>|<T>| ......
	 */

	public int ACDemCarrier(Voice p_vs)
	{
		byte[] p_bit_data = p_vs.getBit_data();      // p_bit_data[i] 为0 或1
		short[] p_data = p_vs.getVoice_data();
		int  voice_point  = p_vs.getVoice_point();

		int  iRtn = 1;
		int  iBitPos  = p_vs.getBit_point();

		while (voice_point < p_vs.getVoice_size() && (1 == iRtn) )
		{
			boolean isValidSample=(p_data[voice_point] >= vThrshMin  && p_data[voice_point] <=  vThrshMax );                    //采样点处于门限内
			boolean isCountTimeOut=false;

			iCycleCount++;  //采样点间隔计算
			if(!isValidSample) {                         // 判断是否在上下门限值超限
				iInvalidCount=0;
				if(iAxisFlag > 0){
					if(p_data[voice_point] >= vThrshMin){
						isCountTimeOut = false;
					} else{
						iAxisFlag = -1;
						isCountTimeOut = true;                // 进入到低端计算切割间隔
					}
				}else{
					if(p_data[voice_point] <= vThrshMax){
						isCountTimeOut = false;
					} else{
						iAxisFlag = 1;
						isCountTimeOut = true;                // 进入到上端切割间隔计数状态
					}
				}
			}else{// 进入到连续超上下门限计数值累加
				iInvalidCount++;
				if(iInvalidCount>=uInvalidCycleCountMax)
				{
					if(iBitPos>=iMinValidCycleCount)
					{
						iRtn=RDEM_CARRY_OVER;//set OK flag
						break;
					}else
					{
						isCountTimeOut=false;
						iBitPos=0;
						iRtn=RDEM_IDLE;
					}
				}else{
					isCountTimeOut=false;
				}
			}

			if(isCountTimeOut){      /**切割间隔点 > 上限，存储 解码数据0，否则存储 1 ******************************************************/
				if( iBitPos >= p_vs.getBit_data().length ){     // 当获取位数 大于最大长度时
					iRtn = RDEM_CARRY_BUF_OVER;
					break;
				}

				if(iCycleCount>iRefCycleMax){
					p_bit_data[iBitPos++] = BIT0;                    //存储 0
				}
				else{
					p_bit_data[iBitPos++] = BIT1;                    //存储 1

				}

				ACResetCycleCtrl();
			}
			voice_point++;
		}
		p_vs.setBit_point( iBitPos);		// M_voice.bit.point
		p_vs.setBit_size( iBitPos);			// M_voice.size.point
		p_vs.setVoice_point( voice_point);	//voice_point  m_iPos

		return iRtn;
	}



	/**
	 * Decode_ACDecodeBytes:解码二进制数据得到byte数据存储结构
	 * This function is called from DecodeData()
	 * 每个编码解出4bit数据，两个4bit还原成 8bit
	 */
	public int ACDecodeBytes(Voice p_vs)
	{
		byte[] p_bit_data = p_vs.getBit_data();
		byte[] p_result_data = p_vs.getResult_data();

		byte[] tmpData = new byte[10];
		byte[] headCode = SemiByteStr[0];
		int  tmpLen = headCode.length;
		int  offsetNum = tmpLen + 1;

		// 从第 tmpLen*10 位开始查找第一个引导码
		int  voice_point = tmpLen * 10;
		while((voice_point + tmpLen) <= p_vs.getBit_point()
				&& !StringUtil.isEqualsByte(p_bit_data, voice_point, headCode, tmpLen))
		{
			voice_point++;
		}
		// 跳过连续的引导码
		while((voice_point + tmpLen) <= p_vs.getBit_point()
				&& StringUtil.isEqualsByte(p_bit_data, voice_point, headCode, tmpLen))
		{
			voice_point = voice_point + offsetNum;
		}

		int  loop = 0;
		int  nibbleCount = 0;
		int  iResultPos = 0;
		byte bGetByteHex = 0;
		int  iRtn;

		while(true)
		{
			if(voice_point < p_vs.getBit_point())
			{
				tmpData[loop] = p_bit_data[voice_point + loop];
				loop++;
				if(loop < tmpData.length && (voice_point + loop) < p_vs.getBit_point())
				{
					continue;
				}

				// 匹配编码表，得到4bit值
				int ucode = 255;
				for(int j = 0; j < SemiByteStr.length; j++)
				{
					int codeLen = SemiByteStr[j].length;
					offsetNum = codeLen + 1;
					if(loop >= codeLen && StringUtil.isEqualsByte(tmpData, 0, SemiByteStr[j], codeLen))
					{
						ucode = j;
						break;
					}
				}
				if(ucode == 255)
				{
					iRtn = RDEM_PARITY_ERR;
					break;
				}

				voice_point = voice_point + offsetNum;
				nibbleCount++;
				if((nibbleCount & 1) == 1)
				{
					bGetByteHex = (byte) ucode;          // 低4bit
					loop = 0;
					continue;
				}
				if(iResultPos < p_result_data.length)
				{
					bGetByteHex = (byte) ((byte) (ucode << 4) | bGetByteHex);    // 高4bit
					p_result_data[iResultPos++] = bGetByteHex;
					loop = 0;
					continue;
				}
			}
			iRtn = RDEM_READY;
			break;
		}

		p_vs.setResult_size(iResultPos);

		if(iResultPos <= 0)	// resultsize小于等于0时
		{
			iRtn = RDEM_PARITY_ERR;
		}

		return iRtn;

	}

	@Override
	public void InitDecoder(CSetting _csetting) {
		m_decodeState = DecodeState.DECODE_IDLE;
		ACInitDecoder(_csetting);
	}

	/************************************************************
	 *
	 * Decode_DecodeDataStream:解码入口函数，处理由ADC得到的buffer数据，
	 * Parameters: vc:输入的待解析的数据
	 * Return:解码状态
	 */
	@Override
	public DecodeState DecodeDataStream(Voice vc){

		while( (vc.getVoice_point() < vc.getVoice_size()) && (iState < RDEM_CARRY_OVER) )
		{
			switch( iState )
			{
				case RDEM_IDLE:                                             // 空闲状态
					m_decodeState = DecodeState.DECODE_IDLE;
					iState = ACDemCheckCarrier(vc);                         // 检查信号量 IDLE ===> CARRIER
					break;

				case RDEM_CARRIER:                                          // 收到信号
					m_decodeState = DecodeState.DECODE_DECODING;             //已经开始了采样解码
					iState = ACDemCarrier(vc);                              // 解码二进制解码数据流
					break;
			}

		}

		if( iState >= RDEM_CARRY_OVER )
		{
			iState = ACDecodeBytes( vc );           //二进制位流转换为byte数据

			if( iState == RDEM_READY )
			{
				m_decodeState = DecodeState.DECODE_COMPLETE;
			}
			else
			{
				m_decodeState = DecodeState.DECODE_ERROR;
			}
		}

		return m_decodeState;
	}

	public byte[] GetDecodeResult(){
		return	null;
	}
}
