/*
 * Builds a request whose only field, cmd, is declared as one byte encoded by IntCodec. Callers
 * outside the package get instances only through the two factories, which fix cmd at 1 or 2. The
 * nested response adds no fields to SuccessResult.
 */
package com.newland.me.device;

import com.newland.me.command.codec.IntCodec;
import com.newland.mtypex.connection.Request;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.Field;
import com.newland.mtypex.protocol.ResponseData;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * Title: ActionIndicator<br>
 * Description: 行为指示器 </p>
 * 
 */
@Command(code = { 0x1D, 0x0B }, responseClass = ActionIndicator.ActionIndicatorResponse.class)
public class ActionIndicator extends Request {

	@Field(name = "行为指示", index = 0, maxLen = 1, minLen = 1, codec = IntCodec.class)
	private int cmd;

	// Because this constructor is protected, other packages can build instances only through
	// newOne or newTwo, or through a subclass.
	protected ActionIndicator(int cmd) {
		this.cmd = cmd;
	}

	public static ActionIndicator newOne() {
		return new ActionIndicator(1);
	}

	public static ActionIndicator newTwo() {
		return new ActionIndicator(2);
	}

	@ResponseData
	public static class ActionIndicatorResponse extends SuccessResult {

	}
}
