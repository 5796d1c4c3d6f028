/*
 * Checks that NumberUtils rounds half up and pads with zeros to a fixed number of decimals, for
 * example 12.345 to 12.35 and 3 to 3.00.
 */
package com.zallalix.xyk.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NumberUtilsTest {

    @Test
    public void twoDecimalsRoundHalfUp() {
        assertEquals("12.35", NumberUtils.getTwoPoint(12.345));
        assertEquals("3.00", NumberUtils.getTwoPoint(3));
        assertEquals("-0.50", NumberUtils.keepPrecision(-0.5, 2));
        assertEquals("1.3", NumberUtils.keepPrecision(1.25, 1));
    }
}
