package com.fenvetix.lormeza2;

/**
 * Phone models whose audio jack needs other settings than the controller's defaults. A MobileBrand
 * row is {Build.MODEL, "up,down,volumeReduce,trackTime,startTime,speedParamHex"}; a BrandWave row is
 * {Build.MODEL, waveIndex}. No model is known to need them, so both tables are empty.
 */
public class BrandString {

    public static String[][] MobileBrand = {};

    public static String[][] BrandWave = {};
}
