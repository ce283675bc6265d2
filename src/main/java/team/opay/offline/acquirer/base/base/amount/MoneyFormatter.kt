/*
 * Turns a MoneyAmount into display text: the value is parsed to BigDecimal, the currency picks a
 * Country, and the country picks both the number format and where the symbol goes. Two shared
 * DecimalFormat instances do the formatting, and DecimalFormat is not thread-safe, which matches
 * the main-thread annotation on both methods.
 */
package team.opay.offline.acquirer.base.base.amount

import androidx.annotation.MainThread
import java.math.RoundingMode
import java.text.DecimalFormat

object MoneyFormatter {
    private val twoDecimalsFormat = DecimalFormat("0.##").apply {
        // FLOOR rounds toward negative infinity, so 1.239 gives "1.23" and -1.231 gives "-1.24";
        // the "0.##" pattern drops trailing zeros, so 2.50 gives "2.5".
        roundingMode = RoundingMode.FLOOR
    }
    private val twoDecimalsFormatNigeria =
        DecimalFormat(
            "0.##",
        ).apply {
            roundingMode = RoundingMode.FLOOR
            // Grouping is enabled here because the pattern has no separator, e.g. 1234567.5
            // becomes "1,234,567.5".
            isGroupingUsed = true
            groupingSize = 3
            // The getter returns a copy, so the changed symbols must be set back for the comma to
            // take effect.
            decimalFormatSymbols = decimalFormatSymbols.apply { groupingSeparator = ',' }
        }

    /**
     * 最小货币显示，例：1
     */
    @MainThread
    fun withMinor(
        amount: MoneyAmount,
    ): String? {
        // Returns null when the value is missing or not a number.
        val bigDecimal = amount.value?.toBigDecimalOrNull() ?: return null
        val country = Country.fromCurrency(amount.currency)
        return if (country == Country.NIGERIA) {
            twoDecimalsFormatNigeria.format(bigDecimal)
        } else {
            twoDecimalsFormat.format(bigDecimal)
        }
    }

    /**
     * 最小货币显示，例：₦1
     */
    @MainThread
    fun withMinorAndCurrency(
        amount: MoneyAmount,
        split: String = "",
    ): String? {
        val bigDecimal = amount.value?.toBigDecimalOrNull() ?: return null
        val country = Country.fromCurrency(amount.currency)
        val symbol = country.symbol
        return when (country) {
            // Kenya puts the symbol after the number, e.g. "100 KSh" with split " "; OTHER, which
            // includes Egypt and Pakistan, gets no symbol.
            Country.KENYA -> twoDecimalsFormat.format(bigDecimal) + split + symbol
            Country.GHANA -> symbol + split + twoDecimalsFormat.format(bigDecimal)
            Country.NIGERIA -> symbol + split + twoDecimalsFormatNigeria.format(bigDecimal)
            else -> twoDecimalsFormat.format(bigDecimal)
        }
    }
}
