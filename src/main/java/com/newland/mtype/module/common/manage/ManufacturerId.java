package com.newland.mtype.module.common.manage;

/** The maker id a reader reports. */
public class ManufacturerId {
}
