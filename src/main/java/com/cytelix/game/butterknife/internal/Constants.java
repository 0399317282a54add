/*
 * Holds NO_RES_ID as -1; the private constructor blocks instantiation.
 */
package com.cytelix.game.butterknife.internal;

public class Constants {
    public static final int NO_RES_ID = -1;

    private Constants() {
    }
}
