package com.newland.mtype.module.common.manage;

/** The product id a reader reports. */
public class ProductID {
}
