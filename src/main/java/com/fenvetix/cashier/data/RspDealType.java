package com.fenvetix.cashier.data;

import java.io.Serializable;

/**
 * 交易类型：名称和代码
 */
public class RspDealType implements Serializable {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
