package com.dralero.mpos.model;

/**
 * PBOK 与 PSAM的传输数据格式
 *
 */
public class Transactioninfo {
}
