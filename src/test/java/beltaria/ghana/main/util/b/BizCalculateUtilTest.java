/*
 * Pins the rounding, division, tolerance and comparison rules of BizCalculateUtil with exact
 * BigDecimal results.
 */
package beltaria.ghana.main.util.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import org.junit.Test;

public class BizCalculateUtilTest {
    /**
     * Building from a string keeps the written scale: "2.0" has scale 1 and "2.00" has scale 2.
     * That matters because assertEquals uses BigDecimal.equals, where d("2") and d("2.0") differ.
     */
    private static BigDecimal d(String s) {
        return new BigDecimal(s);
    }

    @Test
    public void roundsHalfUpWhenScalingAndHalfEvenWhenDividing() {
        // 2.345 at two places goes up to 2.35, so roundScale rounds half up.
        assertEquals(d("2.35"), BizCalculateUtil.roundScale(d("2.345"), 2));
        // The sum 0.125 becomes 0.13, so addScaled rounds half up after adding.
        assertEquals(d("0.13"), BizCalculateUtil.addScaled(d("0.1"), d("0.025"), 2));
        // Half even: 2.5 goes down to the even 2, while 3.5 goes up to 4.
        assertEquals(d("2"), BizCalculateUtil.roundHalfEven(d("2.5"), 0));
        assertEquals(d("4"), BizCalculateUtil.roundHalfEven(d("3.5"), 0));
        // 0.125 / 1 at two places gives 0.12, not 0.13, so divideScaled rounds half even.
        assertEquals(d("0.12"), BizCalculateUtil.divideScaled(d("0.125"), BigDecimal.ONE, 2));
        // With no scale given, 1/3 comes back as 0.333… with 32 digits after the point.
        assertEquals(32, BizCalculateUtil.divide(BigDecimal.ONE, d("3")).scale());
        // -7/2 = -3.5 gives -3, cut toward zero, not the floor of -4.
        assertEquals(-3, BizCalculateUtil.divideToInt(d("-7"), d("2")));
    }

    @Test(expected = ArithmeticException.class)
    public void divideByZeroThrows() {
        BizCalculateUtil.divide(BigDecimal.ONE, BigDecimal.ZERO);
    }

    @Test
    public void toleranceCompareTruncatesItsBounds() {
        // Around 1.0 with a rate of 0.05 at two places, 0.951 and 1.059 pass as if cut to 0.95 and
        // 1.05, while 0.94 fails.
        assertTrue(BizCalculateUtil.isWithinErrorRate(d("1.0"), d("0.951"), 2, d("0.05")));
        assertTrue(BizCalculateUtil.isWithinErrorRate(d("1.0"), d("1.059"), 2, d("0.05")));
        assertFalse(BizCalculateUtil.isWithinErrorRate(d("1.0"), d("0.94"), 2, d("0.05")));
        // A null input gives null rather than false, so the result is a Boolean.
        assertNull(BizCalculateUtil.isWithinErrorRate(null, d("1"), 2, d("0.05")));
        // At six places the two are equal only if digits past the sixth are cut. Half-up rounding
        // would give 1.000001 and 1.000000.
        assertTrue(BizCalculateUtil.isEqualScale6(d("1.0000009"), d("1.0000001")));
        assertFalse(BizCalculateUtil.isEqualScale16(d("1.0000009"), d("1.0000001")));
    }

    @Test
    public void comparisonsAndMaxMin() {
        BigDecimal two = d("2.0");
        BigDecimal twoAgain = d("2.00");
        // max and min return one of the given objects. For the equal values 2.0 and 2.00, max
        // returns the second and min returns the first.
        assertSame(twoAgain, BizCalculateUtil.max(two, twoAgain));
        assertSame(two, BizCalculateUtil.min(two, twoAgain));
        assertEquals(d("3"), BizCalculateUtil.max(d("3"), d("1")));
        assertEquals(d("1"), BizCalculateUtil.min(d("3"), d("1")));
        // Null is handled differently here: isPositive gives false while isNegative gives null.
        assertFalse(BizCalculateUtil.isPositive(null));
        assertNull(BizCalculateUtil.isNegative(null));
        // The comparisons go by value, so 2.0 and 2.00 count as equal.
        assertTrue(BizCalculateUtil.isLessOrEqual(two, twoAgain));
        assertFalse(BizCalculateUtil.isGreaterThan(two, twoAgain));
        // -1.2345678 gives -1.234567, dropping the 8, where half-up rounding would give -1.234568.
        assertEquals(d("-1.234567"), BizCalculateUtil.roundTo6(d("-1.2345678")));
    }
}
