/*
 * Plain JUnit tests, with no Robolectric, for the phone-number rule and the millisecond-to-text
 * time formatter.
 */
package com.dalvebex.rider;

import static com.dalvebex.rider.utils.MethodUtils.isMobile;
import static com.dalvebex.rider.utils.MethodUtils.strToFormatTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Test;

public class MethodUtilsTest {

    /** Phone rule of login, register and password: 11 digits, first 1, second 3-9. */
    @Test
    public void isMobileRules() {
        // Second digits 3 and 9 are the two ends of the allowed range, and 2 falls just below it.
        assertTrue(isMobile("13000000000"));
        assertTrue(isMobile("19999999999"));
        assertFalse(isMobile("12999999999"));
        assertFalse(isMobile("23800000000"));
        // Ten and twelve digits fail on length, and a trailing letter fails even at eleven
        // characters.
        assertFalse(isMobile("1380000000"));
        assertFalse(isMobile("138000000000"));
        assertFalse(isMobile("1380000000a"));
        assertFalse(isMobile(""));
    }

    /** Milliseconds become "yyyy-MM-dd HH:mm" in the default time zone. */
    @Test
    public void strToFormatTimeUsesDefaultZone() {
        // The default zone is JVM-wide state, so it is restored in finally even when an assertion
        // fails.
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            // Millisecond 0 is midnight UTC, which shows as 08:00 at UTC+8.
            assertEquals("1970-01-01 08:00", strToFormatTime("0"));
            assertEquals("2023-11-14 21:47", strToFormatTime("1699969650000"));
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // The same instant reads eight hours earlier in UTC, so the zone is read at each call,
            // not fixed once.
            assertEquals("2023-11-14 13:47", strToFormatTime("1699969650000"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
