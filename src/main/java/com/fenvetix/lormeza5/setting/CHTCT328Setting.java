/*
 * Inherits every value unchanged from its parent, including communication type 32.
 */
package com.fenvetix.lormeza5.setting;

public class CHTCT328Setting extends CSamsungSGHT959Setting
{
}
