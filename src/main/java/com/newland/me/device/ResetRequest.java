package com.newland.me.device;

import com.newland.mtypex.connection.Request;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.ResponseData;
import com.newland.mtypex.protocol.SuccessResult;

/** Ends what the reader is doing and brings it back to its idle screen. */
@Command(code = {0x1D, 0x02}, responseClass = ResetRequest.ResetResponse.class)
public class ResetRequest extends Request {

	@ResponseData
	public static class ResetResponse extends SuccessResult {
	}
}
