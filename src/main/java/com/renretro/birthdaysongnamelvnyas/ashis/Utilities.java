/*
 * Arithmetic helpers that convert between milliseconds, timer text and a 0 to 100 seek position.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

import java.util.Locale;

/**
 * Time and progress conversions for the song player's seek bar and labels.
 */
public class Utilities {

    /**
     * "m:ss", or "h:mm:ss" when there are hours.
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Integer division drops fractions. For example, 3,725,000 ms gives 3725 s, which is 1
        // hour, 2 minutes and 5 seconds, so "1:02:05"; 65,000 ms gives "1:05".
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    /**
     * How far current is into total, from 0 to 100; 0 when the total is not known.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // The result is clamped to 0 to 100: 30,000 of 120,000 ms gives 25, and a position past
        // the end still gives 100.
        return (int) Math.max(0, Math.min(100, currentDuration * 100 / totalDuration));
    }

    /**
     * The position in milliseconds that a progress of 0 to 100 stands for.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // Widening to long before multiplying keeps large durations from overflowing: 50 of
        // 200,000 ms gives 100,000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
