package com.newland.mtype.module.common.emv;

/** The terminal parameters for EMV, as tag values. */
public class TerminalConfig extends TagValues {
}
