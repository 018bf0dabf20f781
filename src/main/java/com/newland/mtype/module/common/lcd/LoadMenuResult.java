package com.newland.mtype.module.common.lcd;

/** The result of loading a menu on the reader. */
public class LoadMenuResult {
}
