package com.selribex.app.api.model.advert;

import java.io.Serializable;

/**
 * A bank branch.
 */
public class BranchBankBean implements Serializable {
    String branchName;
    String branchCode;

    public String getBranchName() {
        return branchName;
    }

    public String getBranchCode() {
        return branchCode;
    }
}
