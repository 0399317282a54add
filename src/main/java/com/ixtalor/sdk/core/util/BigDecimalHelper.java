package com.ixtalor.sdk.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BigDecimalHelper {

    /**
     * The symbol of the yuan amounts shown everywhere, one character.
     */
    public static String getCurrencySymbol() {
        return "¥";
    }

    /**
     * Parses an amount; null, blank or malformed text gives zero, never null.
     */
    public static BigDecimal format(String value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static String formatAmount(Number number, int scale, RoundingMode mode) {
        return formatAmount(number, scale, false, mode);
    }

    /**
     * Exactly scale decimals, rounded by mode; grouping adds thousands separators (1,234.50).
     */
    public static String formatAmount(Number number, int scale, boolean grouping, RoundingMode mode) {
        BigDecimal value = number instanceof BigDecimal ? (BigDecimal) number
                : number == null ? BigDecimal.ZERO : new BigDecimal(number.toString());
        DecimalFormat decimalFormat = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        decimalFormat.setGroupingUsed(grouping);
        decimalFormat.setGroupingSize(3);
        decimalFormat.setMinimumFractionDigits(scale);
        decimalFormat.setMaximumFractionDigits(scale);
        decimalFormat.setRoundingMode(mode);
        return decimalFormat.format(value);
    }
}
