package com.fenvetix.lormeza5.setting;

/**
 * Keeps every value of CLenovoA520Setting.
 */
public class CMotorolaXT390Setting extends CLenovoA520Setting
{
}
