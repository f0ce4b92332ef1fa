/*
 * Converts an amount in fen to yuan with exactly two decimals, so 1200 gives "12.00".
 */
package com.valrevia.ec.ycx.util;

import java.math.BigDecimal;

public class AmountUtils {

    /**
     * 分转元: 1234 -> "12.34", 5 -> "0.05". Throws for a null amount.
     */
    public static String changeF2Y(Long amount) throws Exception {
        if (amount == null) {
            throw new Exception("金额为空");
        }
        // Dividing a long by 100 leaves at most two decimals, so setScale(2) only pads the value.
        return BigDecimal.valueOf(amount).divide(new BigDecimal(100)).setScale(2).toString();
    }
}
