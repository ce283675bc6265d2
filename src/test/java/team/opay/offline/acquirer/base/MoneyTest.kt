/*
 * Checks MoneyAmount arithmetic, comparison and formatting for each currency, the Country lookups,
 * and the inclusive amount limits of Service. A MoneyAmount is built from a decimal string and an
 * optional currency code. Without a code it formats with ₦.
 */
package team.opay.offline.acquirer.base

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import team.opay.offline.acquirer.base.base.Service
import team.opay.offline.acquirer.base.base.amount.Country
import team.opay.offline.acquirer.base.base.amount.MoneyAmount

@RunWith(RobolectricTestRunner::class)
class MoneyTest {

    @Test
    fun amountsAddSubtractAndCompareByValue() {
        val price = MoneyAmount("10.50")
        val fee = MoneyAmount("2.25")

        // Sums and differences come out as amounts equal to the expected decimals: 10.50 + 2.25 =
        // 12.75 and 10.50 - 2.25 = 8.25.
        assertEquals(MoneyAmount("12.75"), price + fee)
        assertEquals(MoneyAmount("8.25"), price - fee)
        assertTrue(price > fee)
        // Comparison goes by value and ignores scale, so 1.0 and 1 compare as 0.
        assertEquals(0, MoneyAmount("1.0").compareTo(MoneyAmount("1")))
        // Adding an amount built from null leaves 3 KES unchanged.
        assertEquals(MoneyAmount("3", "KES"), MoneyAmount("3", "KES") + MoneyAmount(null))
    }

    @Test
    fun amountsFormatPerCurrency() {
        // 1234567.899 is cut to .89, not rounded up to .90, and grouped with commas; withMinor
        // leaves out the symbol.
        assertEquals("₦ 1,234,567.89", MoneyAmount("1234567.899").toText())
        assertEquals("1,234,567.89", MoneyAmount("1234567.899").withMinor())
        // KES puts its symbol KSh after the number and shows no decimals for a whole amount.
        assertEquals("100 KSh", MoneyAmount("100", "KES").toText())
        // With an empty argument, GHS puts ₵ right before the number, and 1.50 becomes 1.5.
        assertEquals("₵1.5", MoneyAmount("1.50", "GHS").toText(""))
        // USD gets no symbol or grouping, just the digits.
        assertEquals("1234.5", MoneyAmount("1234.5", "USD").toText())
        // Text that is not a number formats as an empty string.
        assertEquals("", MoneyAmount("n/a").toText())
        assertEquals("KSh", MoneyAmount("1", "KES").symbol)
        assertEquals(Country.GHANA, Country.fromCountryCode("GH"))
        // A currency with no match, such as EGP, falls back to OTHER.
        assertEquals(Country.OTHER, Country.fromCurrency("EGP"))
    }

    @Test
    fun serviceLimitsAreInclusive() {
        val service = Service.default("10", "100")

        // Both limits are inclusive: 10 and 100 pass, while 9.99 and 100.01 fail.
        assertFalse(service.isMoneyInvalid(MoneyAmount("10")))
        assertFalse(service.isMoneyInvalid(MoneyAmount("100")))
        assertTrue(service.isMoneyInvalid(MoneyAmount("9.99")))
        assertTrue(service.isMoneyInvalid(MoneyAmount("100.01")))
        // The limit message uses ₦ and the limits with no decimals.
        assertEquals("Amount must be between ₦10 and ₦100", service.getServiceLimit(RuntimeEnvironment.getApplication()))
    }
}
