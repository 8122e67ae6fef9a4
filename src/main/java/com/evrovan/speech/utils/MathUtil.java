package com.evrovan.speech.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {
    /** a / b，保留两位小数；b 为 0 时返回 0 */
    public static double divide(long a, long b) {
        if (b == 0) {
            return 0;
        }
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 2, RoundingMode.HALF_UP).doubleValue();
    }
}
