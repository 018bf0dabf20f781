package com.newland.mtypex.protocol;

/** Where a value shorter than its fixed length sits: padding goes on the other side. */
public class Align {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
}
