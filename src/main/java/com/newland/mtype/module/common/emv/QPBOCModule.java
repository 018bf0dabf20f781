package com.newland.mtype.module.common.emv;

import com.newland.mtype.Module;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/** A quick (contactless) PBOC transaction. */
public interface QPBOCModule extends Module {
    EmvTransInfo startQPBOC(Integer transType, Integer customType, BigDecimal amount, Integer timeout, TimeUnit unit, Boolean forceOnline);
}
