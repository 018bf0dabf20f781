/*
 * Base for intermediate responses, reporting status CONTINUED, unfinished, uncancelled and without
 * error.
 */
package com.newland.mtypex.protocol;

public abstract class ContinuedResult implements Response2 {
	private static final long SERIAL_VERSION = 1L;

	@Override
	public ResultStatus getStatus() {
		return ResultStatus.CONTINUED;
	}

	@Override
	public boolean isCancelled() {

		return false;
	}

	@Override
	public boolean isFinished() {
		return false;
	}
	
	@Override
	public Throwable getError(){
		return null;
	};

}
