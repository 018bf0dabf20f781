/*
 * Builds a request that selects which card readers to open, with a one-byte timeout, trade display
 * data and three byte fields: a business code, a server code and additional data. The constructor
 * folds the module types into a bit mask, with swiper at bit 0, IC at bit 1 and contactless at bit
 * 2. It stores the other arguments as given, and each field's wire order, maximum length and codec
 * come from its ProtocolField annotation. ExtendedModeMaskReader decodes the returned mask with
 * the same three constants, so both directions must share that layout.
 */
package com.newland.me.a.cardmode;

import com.newland.me.command.CardReadPackager;
import com.newland.me.command.codec.BigDecimalCodec;
import com.newland.me.command.codec.ByteArrayCodec;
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

@Command(codes = { -0x2F, 0x23 }, response = ExtendedCardReadConfig.ExtendedModeMaskReader.class)
public class ExtendedCardReadConfig extends AbortableOperation {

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
	
	// The constructor keeps the caller's arrays by reference. Changing an array after construction
	// changes what this request carries.
	@ProtocolField(order = 6, maxLength = 20, description = "业务代码", codec = ByteArrayCodec.class)
	private byte[] businessCode;
	
	@ProtocolField(order = 7, maxLength = 8, description = "服务端特征码", codec = ByteArrayCodec.class)
	private byte[] serviceCode;
	
	@ProtocolField(order = 8, maxLength = 100, description = "附加信息", codec = ByteArrayCodec.class)
	private byte[] additionalMsg;

	public ExtendedCardReadConfig(ModuleType[] moduleTypes, int timeout, TradeShowMsg tradeShowMsg, String transType,
			BigDecimal amount, String allMessage, byte[] businessCode, byte[] serviceCode, byte[] additionalMsg) {
		// Unknown module types add no bit, and duplicates are harmless. For example,
		// {COMMON_ICCARD, COMMON_SWIPER} gives 0x02 | 0x01 = 0x03.
		for (ModuleType moduleType : moduleTypes) {
			if (moduleType == ModuleType.COMMON_SWIPER) {
				modelMask |= MASK_SWIPER;
			} else if (moduleType == ModuleType.COMMON_ICCARD) {
				modelMask |= MASK_ICCARD;
			} else if (moduleType == ModuleType.COMMON_NCCARD) {
				modelMask |= MASK_NCCARD;
			}
		}
		// Only values above 255 are rejected, to match the one-byte timeout field.
		if (timeout > 0xFF) {
			throw new IllegalArgumentException("not supported timeout!" + timeout);
		}
		this.timeout = timeout;
		this.tradeShowMsg = tradeShowMsg;
		this.transType = transType;
		this.amount = amount;
		this.allMessage = allMessage;
		this.businessCode = businessCode;
		this.serviceCode = serviceCode;
		this.additionalMsg = additionalMsg;
	}

	@Override
	public Request2 execute() {
		// A new CardReadPackager is made on each call, the same packager type the basic card-read
		// command returns.
		return new CardReadPackager();
	}

	@Response
	public final static class ExtendedModeMaskReader extends SuccessResult {

		/*获取此模式的状态*/
		@ProtocolField(order = 0, minLength = 1, maxLength = 1, description = "开启的读卡模式", codec = ByteCodec.class)
		private byte modelMask;

		/**
		 * Returns the readers in a fixed order: swiper, IC, then contactless. A reply mask of 0x07
		 * gives all three, and any bit above bit 2 is ignored.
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
