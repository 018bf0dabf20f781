// Stand-in for the secure keyboard plug-in's attribute set (part of the SA iSecurity keyboard
// library, which cannot be had): the settings SAEditText.initialize hands to its keyboard.
package com.sa.isecurity.plugin;

import android.graphics.Color;

public class SAEditTextAttrSet {
    public String name;
    public int textColor = Color.BLACK;
    public short softkbdType;
    public short softkbdStype;
    public short softkbdView;
    public short softkbdMode;
    public String accepts = "";
    public short maxLength = 20;
    public short minLength = 0;
    public boolean kbdRandom;
    public boolean kbdVibrator;
    public int contentType;
    public boolean clearWhenOpenKbd = true;
    public char maskChar = '*';
}
