package com.fenvetix.cashier.data;

import com.fenvetix.cashier.ui.phone.recordsquery.SerializableRecords;

/**
 * 交易记录查询应答：成功/撤销笔数和金额，以及本页记录
 */
public class QueryRecordsResponse extends BaseServiceShoudanResponse {

    private String successCount;
    private String successAmount;
    private String cancelCount;
    private String cancelAmount;
    private SerializableRecords cancelableRecords;

    public String getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(String successCount) {
        this.successCount = successCount;
    }

    public String getSuccessAmount() {
        return successAmount;
    }

    public void setSuccessAmount(String successAmount) {
        this.successAmount = successAmount;
    }

    public String getCancelCount() {
        return cancelCount;
    }

    public void setCancelCount(String cancelCount) {
        this.cancelCount = cancelCount;
    }

    public String getCancelAmount() {
        return cancelAmount;
    }

    public void setCancelAmount(String cancelAmount) {
        this.cancelAmount = cancelAmount;
    }

    public SerializableRecords getCancelableRecords() {
        return cancelableRecords;
    }

    public void setCancelableRecords(SerializableRecords cancelableRecords) {
        this.cancelableRecords = cancelableRecords;
    }
}
