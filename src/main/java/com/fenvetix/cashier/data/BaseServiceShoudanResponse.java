package com.fenvetix.cashier.data;

import java.io.Serializable;

/**
 * 收单服务的应答：是否通过和错误信息
 */
public class BaseServiceShoudanResponse implements Serializable {

    private boolean pass;
    private String errMsg = "";

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
