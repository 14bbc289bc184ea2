/*
 * Holds two shared integer constants for the waterfall utility code.
 */
package com.norvelor.live.waterfall.util;

public class Constants {
    public static final int HANDLER_WHAT = 1;
    public static final int MESSAGE_DELAY = 200;
}
