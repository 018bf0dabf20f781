/*
 * Builds the request that picks which card readers the device opens, with a one-byte timeout and
 * trade display data, and reads back which readers are on. The constructor folds the module types
 * into a one-byte bit mask: swiper is bit 0, IC is bit 1 and contactless is bit 2. It stores the
 * other arguments as given, and each field's wire order, length and codec come from its
 * ProtocolField annotation. ModeMaskReader decodes the reply with the same three constants, so the
 * two directions must share that bit layout.
 */
package com.newland.me.a.cardmode;

import com.newland.me.command.CardReadPackager;
import com.newland.me.command.codec.BigDecimalCodec;
import com.newland.me.command.codec.ByteCodec;
import com.newland.me.command.codec.IntCodec;
import com.newland.me.command.codec.StringCodec;
import com.newland.me.command.codec.TradeShowMsgCodec;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.swiper.TradeShowMsg;
import com.newland.mtypex.connection.AbortableOperation;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.Request2;
import com.newland.mtypex.protocol.Response;
import com.newland.mtypex.protocol.SuccessResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置读卡模式的指令
 *
 */

@Command(codes = { -0x2F, 0x21 }, response = CardReadConfig.ModeMaskReader.class)
public class CardReadConfig extends AbortableOperation {

	private final static int MASK_ICCARD = 0x01 << 1;
	private final static int MASK_NCCARD = 0x01 << 2;
	private final static int MASK_SWIPER = 0x01 << 0;

	@ProtocolField(order = 0, minLength = 1, maxLength = 1, description = "读卡模式", codec = ByteCodec.class)
	private byte modelMask = 0x00;

	@ProtocolField(order = 1, minLength = 1, maxLength = 1, description = "超时时间", codec = IntCodec.class)
	private int timeout;

	@ProtocolField(order = 2, minLength = 1, maxLength = 1, description = "交易显示信息模式", codec = TradeShowMsgCodec.class)
	private TradeShowMsg tradeShowMsg;

	@ProtocolField(order = 3, maxLength = 20, description = "交易类型", codec = StringCodec.class)
	private String transType;

	@ProtocolField(order = 4, maxLength = 10, description = "交易金额", codec = BigDecimalCodec.class)
	private BigDecimal amount;

	@ProtocolField(order = 5, maxLength = 0x2C, description = "全屏信息", codec = StringCodec.class)
	private String allMessage;

	public CardReadConfig(ModuleType[] moduleTypes, int timeout, TradeShowMsg tradeShowMsg, String transType,
			BigDecimal amount, String allMessage) {
		// Module types other than the three readers add no bit, and a repeated type sets a bit
		// already set. For example, {COMMON_SWIPER, COMMON_NCCARD} gives 0x01 | 0x04 = 0x05.
		for (ModuleType moduleType : moduleTypes) {
			if (moduleType == ModuleType.COMMON_SWIPER) {
				modelMask |= MASK_SWIPER;
			} else if (moduleType == ModuleType.COMMON_ICCARD) {
				modelMask |= MASK_ICCARD;
			} else if (moduleType == ModuleType.COMMON_NCCARD) {
				modelMask |= MASK_NCCARD;
			}
		}
		// The timeout travels in one byte, so any value above 255 is rejected before any field is
		// stored.
		if (timeout > 0xFF) {
			throw new IllegalArgumentException("not supported timeout!" + timeout);
		}
		this.timeout = timeout;
		this.tradeShowMsg = tradeShowMsg;
		this.transType = transType;
		this.amount = amount;
		this.allMessage = allMessage;
	}

	@Override
	public Request2 execute() {
		return new CardReadPackager();
	}

	@Response
	public final static class ModeMaskReader extends SuccessResult {

		/*获取此模式的状态*/
		@ProtocolField(order = 0, minLength = 1, maxLength = 1, description = "开启的读卡模式", codec = ByteCodec.class)
		private byte modelMask;

		/**
		 * Each bit is tested in a fixed order, so the result lists swiper, then IC, then
		 * contactless, whatever order the device set them in. A mask of 0x06 yields
		 * [COMMON_ICCARD, COMMON_NCCARD], and a mask of 0 yields an empty array.
		 */
		public ModuleType[] decodeModules() {
			List<ModuleType> moduleTypes = new ArrayList<ModuleType>();
			if ((modelMask & MASK_SWIPER) != 0) {
				moduleTypes.add(ModuleType.COMMON_SWIPER);
			}
			if ((modelMask & MASK_ICCARD) != 0) {
				moduleTypes.add(ModuleType.COMMON_ICCARD);
			}
			if ((modelMask & MASK_NCCARD) != 0) {
				moduleTypes.add(ModuleType.COMMON_NCCARD);
			}
			return (moduleTypes.toArray(new ModuleType[moduleTypes.size()]));
		}
	}
}
