/*
 * Runs the Utilities clock formatting and percentage conversions on fixed values, including
 * durations past an hour and totals that are zero or too small.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The player's time and progress conversions, at their edges.
 */
public class UtilitiesTest {

    private final Utilities utilities = new Utilities();

    @Test
    public void timerShowsMinutesAndSecondsAndHoursWhenThereAreAny() {
        assertEquals("0:00", utilities.milliSecondsToTimer(0));
        assertEquals("0:59", utilities.milliSecondsToTimer(59999));
        assertEquals("1:00", utilities.milliSecondsToTimer(60000));
        assertEquals("59:59", utilities.milliSecondsToTimer(3599999));
        assertEquals("1:00:00", utilities.milliSecondsToTimer(3600000));
        // 7,384,000 ms is 7,384 s: 2 h (7,200 s), 3 min (180 s) and 4 s.
        assertEquals("2:03:04", utilities.milliSecondsToTimer(7384000));
    }

    @Test
    public void progressStaysWithinZeroAndAHundred() {
        assertEquals(0, utilities.getProgressPercentage(0, 1000));
        // One of three is 33.3 percent, reported as the whole number 33.
        assertEquals(33, utilities.getProgressPercentage(1, 3));
        assertEquals(100, utilities.getProgressPercentage(1000, 1000));
        assertEquals(100, utilities.getProgressPercentage(1500, 1000));
        // A total that is zero or negative gives 0 instead of dividing by it.
        assertEquals(0, utilities.getProgressPercentage(500, 0));
        assertEquals(0, utilities.getProgressPercentage(500, -1));
    }

    @Test
    public void progressTurnsIntoAPositionWithoutOverflow() {
        assertEquals(0, utilities.progressToTimer(0, 125000));
        assertEquals(62500, utilities.progressToTimer(50, 125000));
        // 100 × 30,000,000 is 3,000,000,000, above the int maximum, so this passes only if that
        // product is not computed as an int.
        assertEquals(30000000, utilities.progressToTimer(100, 30000000));
    }
}
