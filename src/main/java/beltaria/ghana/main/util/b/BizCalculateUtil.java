/*
 * Wraps BigDecimal arithmetic and comparisons with fixed rounding choices. roundScale, formatScale
 * and the Scaled helpers round half up, divide keeps 32 places with half-even rounding, and
 * roundTo6, roundTo16 and roundDown truncate toward zero. isWithinErrorRate, its isEqualScale
 * wrappers and the greater and less helpers return a null Boolean when either argument is null,
 * while isPositive gives FALSE. Callers that unbox the result, including max and min here, need
 * non-null inputs.
 */
package beltaria.ghana.main.util.b;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Business Calculate Utility
 * <p>
 * 业务计算工具
 *
 */
public final class BizCalculateUtil {
    /**
     * Rounds half up via formatScale and parses the text back, so the result has exactly
     * numberPoint places: 2.345 at 2 places gives 2.35.
     */
    public static BigDecimal roundScale(BigDecimal value, int numberPoint) {
        return new BigDecimal(formatScale(value, numberPoint));
    }

    public static BigDecimal subtract(BigDecimal minuend, BigDecimal subtrahend) {
        return minuend.subtract(subtrahend);
    }

    public static BigDecimal subtractScaled(BigDecimal minuend, BigDecimal subtrahend, int numberPoint) {
        BigDecimal difference = subtract(minuend, subtrahend);
        return roundScale(difference, numberPoint);
    }

    public static BigDecimal add(BigDecimal augend, BigDecimal addend) {
        return augend.add(addend);
    }

    /**
     * No arguments give ZERO; a null element throws.
     */
    public static BigDecimal sum(BigDecimal ...augends) {
        BigDecimal sum = BigDecimal.ZERO;
        for (BigDecimal augend : augends) {
            sum = sum.add(augend);
        }
        return sum;
    }

    public static BigDecimal addScaled(BigDecimal augend, BigDecimal addend, int numberPoint) {
        BigDecimal sum = add(augend, addend);
        return roundScale(sum, numberPoint);
    }

    public static BigDecimal divide(BigDecimal dividend, BigDecimal divisor) {
        // Uses 32 decimal places with banker's rounding, so 1 / 3 gives 0. followed by 32 threes;
        // a zero divisor throws ArithmeticException.
        return divideScaled(dividend, divisor, 32);
    }

    public static BigDecimal divideScaled(BigDecimal dividend, BigDecimal divisor, int precisionNumberPoint) {
        return dividend.divide(divisor, precisionNumberPoint, RoundingMode.HALF_EVEN);
    }

    public static int divideToInt(BigDecimal dividend, BigDecimal divisor) {
        BigDecimal quotient = divide(dividend, divisor);
        quotient.setScale(0, RoundingMode.DOWN);
        // intValue drops the fraction, so 7 / 2 = 3.5 gives 3 and -3.5 gives -3; a quotient beyond
        // int range keeps only the low 32 bits.
        return quotient.intValue();
    }

    public static String formatScale(BigDecimal value, int precisionNumberPoint) {
        // Half up rounds ties away from zero: 1.005 at 2 places gives 1.01, and -1.005 gives
        // -1.01.
        value = value.setScale(precisionNumberPoint, BigDecimal.ROUND_HALF_UP);
        return value.toString();
    }

    /**
     * 误差内是否相等
     *
     * @param ratio error rate 误差率
     */
    public static Boolean isWithinErrorRate(BigDecimal obj1, BigDecimal obj2, int numberPoint, BigDecimal ratio) {
        // Null for either value yields null rather than FALSE.
        if (obj1 == null || obj2 == null) {
            return null;
        }
        // Builds the band from obj1 - ratio to obj1 + ratio; ratio must not be null.
        BigDecimal obj1Plus = add(obj1, ratio);
        BigDecimal obj1Sub = subtract(obj1, ratio);
        // All three values are truncated toward zero to numberPoint places before comparing. With
        // obj1 1.00, ratio 0.05, obj2 1.049 and 2 places, the band is 0.95 to 1.05 and obj2
        // becomes 1.04, so the result is TRUE.
        obj1Plus = obj1Plus.setScale(numberPoint, BigDecimal.ROUND_DOWN);
        obj1Sub = obj1Sub.setScale(numberPoint, BigDecimal.ROUND_DOWN);
        obj2 = obj2.setScale(numberPoint, BigDecimal.ROUND_DOWN);
        // The band is inclusive at both ends; BigDecimal.compareTo returns exactly -1, 0 or 1, so
        // the == 1 and == -1 tests match every greater and smaller case.
        if (obj1Plus.compareTo(obj2) == 0 || obj1Sub.compareTo(obj2) == 0 ||
                (obj1Plus.compareTo(obj2) == 1 && obj1Sub.compareTo(obj2) == -1)) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * 相等
     */
    public static Boolean isEqualScale6(BigDecimal obj1, BigDecimal obj2) {
        // A zero ratio collapses the band to obj1 itself, so both values must match once truncated
        // to 6 places: 1.0000009 and 1.0000001 both become 1.000000.
        return isWithinErrorRate(obj1, obj2, 6, BigDecimal.ZERO);
    }

    /**
     * 相等
     */
    public static Boolean isEqualScale16(BigDecimal obj1, BigDecimal obj2) {
        return isWithinErrorRate(obj1, obj2, 16, BigDecimal.ZERO);
    }

    /**
     * 相等
     */
    public static Boolean isEqual(BigDecimal obj1, BigDecimal obj2) {
        // compareTo ignores scale, so 2.0 equals 2.00; unlike the other comparison helpers, a null
        // argument throws.
        return obj1.compareTo(obj2) == 0;
    }

    /**
     * 大于等于
     */
    public static Boolean isGreaterOrEqual(BigDecimal obj1, BigDecimal obj2) {
        if (obj1 == null || obj2 == null) {
            return null;
        }
        int bigger = obj1.compareTo(obj2);
        if (bigger > 0) {
            return Boolean.TRUE;
        } else if (bigger == 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * 大于
     */
    public static Boolean isGreaterThan(BigDecimal obj1, BigDecimal obj2) {
        if (obj1 == null || obj2 == null) {
            return null;
        }
        if (obj1.compareTo(obj2) > 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * Treats null as not positive and gives FALSE, while isNegative passes null through and gives
     * null.
     */
    public static Boolean isPositive(BigDecimal value) {
        if (value == null) {
            return Boolean.FALSE;
        } else {
            return isGreaterThan(value, BigDecimal.ZERO);
        }
    }

    /**
     * 小于等于
     */
    public static Boolean isLessOrEqual(BigDecimal obj1, BigDecimal obj2) {
        if (obj1 == null || obj2 == null) {
            return null;
        }
        int bigger = obj1.compareTo(obj2);
        if (bigger < 0) {
            return Boolean.TRUE;
        } else if (bigger == 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * 小于
     */
    public static Boolean isLessThan(BigDecimal obj1, BigDecimal obj2) {
        if (obj1 == null || obj2 == null) {
            return null;
        }
        if (obj1.compareTo(obj2) < 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public static Boolean isNegative(BigDecimal value) {
        return isLessThan(value, BigDecimal.ZERO);
    }

    public static BigDecimal max(BigDecimal b1, BigDecimal b2) {
        // On a tie b2 is returned; the result of isGreaterThan is unboxed, so a null argument
        // throws.
        return isGreaterThan(b1, b2) ? b1 : b2;
    }

    public static BigDecimal min(BigDecimal b1, BigDecimal b2) {
        // On a tie b1 is returned.
        return isGreaterThan(b1, b2) ? b2 : b1;
    }

    public static BigDecimal multiply(BigDecimal multiplicand, BigDecimal multiplier) {
        return multiplicand.multiply(multiplier);
    }

    public static BigDecimal product(BigDecimal ...multiplicands) {
        // Starts at ONE, so no arguments give ONE; a null element throws.
        BigDecimal product = BigDecimal.ONE;
        for (BigDecimal multiplicand : multiplicands) {
            product = product.multiply(multiplicand);
        }
        return product;
    }

    public static BigDecimal multiplyScaled(BigDecimal multiplicand, BigDecimal multiplier, int numberPoint) {
        BigDecimal product = multiply(multiplicand, multiplier);
        return roundScale(product, numberPoint);
    }

    public static BigDecimal roundTo6(BigDecimal value) {
        // Truncates toward zero: -1.2345679 gives -1.234567.
        return value.setScale(6, BigDecimal.ROUND_DOWN);
    }

    public static BigDecimal roundTo16(BigDecimal value) {
        return value.setScale(16, BigDecimal.ROUND_DOWN);
    }

    public static BigDecimal roundDown(BigDecimal value, int numberPoint)
    {
        return value.setScale(numberPoint, RoundingMode.DOWN);
    }


    public static BigDecimal roundHalfEven(BigDecimal value, int numberPoint)
    {
        // Ties go to the even neighbour: 2.5 at 0 places gives 2, while 3.5 gives 4.
        return value.setScale(numberPoint, RoundingMode.HALF_EVEN);
    }

}
