package com.newland.mtype.module.common.manage;

/** The step of an application or firmware update. */
public enum UpdateAppState {
    START,
    DATA,
    END
}
