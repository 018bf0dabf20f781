package com.newland.mtype.module.common.manage;

/** The personalisation state a reader reports. */
public class PersonalizationState {
}
