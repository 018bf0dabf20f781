/*
 * Base for successful responses: status SUCCESS, finished, not cancelled and no error, unlike
 * ContinuedResult and FailedResult, which both report unfinished.
 */
package com.newland.mtypex.protocol;

public abstract class SuccessResult implements Response2{
    private static final long serialVersionUID = 7538547496642736070L;

    @Override
    public ResultStatus getStatus(){
        return ResultStatus.SUCCESS;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public Throwable getError(){
        return null;
    };
}
