package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;

/** Runs an EMV (IC card) transaction on the reader and reports its steps to its listener. */
public interface EmvTransController {
    void startEmv(Integer transType, Integer customType, BigDecimal amount, Boolean forceOnline);

    void secondIssuance(SecondIssuanceRequest request);

    void cancelEmv();

    void cancelEmv(boolean finish);
}
