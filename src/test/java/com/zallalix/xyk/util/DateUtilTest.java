/*
 * Pins down DateUtil's conventions with JUnit 4. getDate takes a zero-based month. compareDay
 * gives the signed day count from start to end. timeCompare codes later, equal and earlier as 1, 2
 * and 3. getTime formats epoch milliseconds as yyyy-MM-dd HH:mm:ss.
 */
package com.zallalix.xyk.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DateUtilTest {

    @Test
    public void getDateTakesZeroBasedMonth() {
        assertEquals("2024-01-05", DateUtil.getDate(2024, 0, 5));
        assertEquals("2024-12-31", DateUtil.getDate(2024, 11, 31));
    }

    @Test
    public void compareDayIsNegativeWhenEndBeforeStart() {
        assertTrue(DateUtil.compareDay("2024-03-10", "2024-03-09") < 0);
        assertEquals(0, DateUtil.compareDay("2024-03-10", "2024-03-10"));
        // Crosses a leap-year February: 29 - 20 = 9 days left in February, plus 12 in March, gives
        // 21.
        assertEquals(21, DateUtil.compareDay("2024-02-20", "2024-03-12"));
    }

    @Test
    public void timeCompareGivesLaterSameEarlier() {
        assertEquals(1, DateUtil.timeCompare("10:30", "09:45"));
        assertEquals(2, DateUtil.timeCompare("09:05", "09:05"));
        assertEquals(3, DateUtil.timeCompare("08:59", "09:00"));
    }

    @Test
    public void getTimeFormatsMillis() {
        // GregorianCalendar months are zero-based too, so 4 is May, which matches the "05"
        // expected below.
        long time = new java.util.GregorianCalendar(2024, 4, 6, 7, 8, 9).getTimeInMillis();
        assertEquals("2024-05-06 07:08:09", DateUtil.getTime(time, 0));
    }
}
