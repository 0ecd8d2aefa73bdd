/*
 * Shared static values: the durations 270000, 45900 and 86400 (seconds in a day), and the expected
 * package name that BaseActivity checks at startup.
 */
package com.bridelio.connect.onet.util;

public final class Constants {
    public static long durationLong = 270 * 1000;
    public static long durationMedium = 153 * 300;
    public static long durationDay = 60 * 60 * 24;
    public static final char[] packageName = {'c', 'o', 'm', '.', 'f', 'r', 'o', 'z', 'e', 'n', 'g', 'a', 'm', 'e', '.', 'c', 'o', 'n', 'n', 'e', 'c', 't', '.', 'o', 'n', 'e', 't'};
}
