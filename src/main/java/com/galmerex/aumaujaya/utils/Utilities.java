/*
 * Converts player times in milliseconds to display text, to progress percentages and back.
 */
package com.galmerex.aumaujaya.utils;

import java.util.Locale;

/**
 * Time and progress conversions for the song players and lists.
 */
public class Utilities {

    /**
     * @return milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Example: 3725000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds, so "1:02:05".
        // 30000 ms gives "0:30".
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * @return currentDuration as a percentage (0-100) of totalDuration; 0 when the total is 0.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * @return the position in milliseconds that progress (0-100) marks in a track of
     * totalDuration milliseconds.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // The long cast keeps the product from overflowing int. 100 x 30000000 ms is past the int
        // range, while progress 50 of 30000 ms gives 15000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
