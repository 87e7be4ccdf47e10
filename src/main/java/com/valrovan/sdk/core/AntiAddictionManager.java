/*
 * Declares only a nested one-method interface, so a lambda can implement it.
 */
package com.valrovan.sdk.core;

public class AntiAddictionManager {

    /**
     * Handed in by the game; gets the seconds of each finished play period.
     */
    public interface OnPlayTimeListener {
        void onPlayTime(long seconds);
    }
}
