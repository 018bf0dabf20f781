package com.selribex.app.api.model.advert;

/**
 * A bank branch.
 */
public class BranchBankBean {
    String branchName;
    String branchCode;

    public String getBranchName() {
        return branchName;
    }

    public String getBranchCode() {
        return branchCode;
    }
}
