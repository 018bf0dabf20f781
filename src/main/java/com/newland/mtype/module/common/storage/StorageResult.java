package com.newland.mtype.module.common.storage;

/** The result of a record operation on the reader. */
public class StorageResult {
}
