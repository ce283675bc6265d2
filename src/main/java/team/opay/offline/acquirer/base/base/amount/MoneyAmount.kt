/*
 * Holds an amount as a decimal string plus a currency code, Nigerian by default, and can be
 * serialized by Gson or Java. Display helpers delegate to MoneyFormatter, while arithmetic and
 * comparison parse the string to BigDecimal and treat a null or unparsable value as zero.
 */
package team.opay.offline.acquirer.base.base.amount

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * 金额信息
 */
data class MoneyAmount(
    @SerializedName("value")
    val value: String?,
    @SerializedName("currency")
    val currency: String = Country.NIGERIA.currency
) : Serializable {
    companion object {
        fun default(): MoneyAmount {
            return MoneyAmount("0", Country.NIGERIA.currency)
        }
    }

    /**
     * 货币符号，例：[KSh, ₵ ...]
     */
    val symbol: String get() = Country.fromCurrency(currency).symbol

    /**
     * 最小货币显示，例：₦ 1
     */
    fun toText(split: String = " "): String {
        // The formatter gives null when the value is not numeric; orEmpty turns that into an empty
        // string.
        return MoneyFormatter.withMinorAndCurrency(this, split).orEmpty()
    }

    fun withMinor(): String {
        return MoneyFormatter.withMinor(this).orEmpty()
    }

    operator fun plus(another: MoneyAmount): MoneyAmount {
        val sum = toBigDecimal().add(another.toBigDecimal())
        // The result keeps this operand's currency and the other's is not checked, e.g.
        // MoneyAmount("5","KES") + MoneyAmount("3","NGN") gives value "8" in KES.
        return MoneyAmount(sum.toString(), currency)
    }

    operator fun minus(another: MoneyAmount): MoneyAmount {
        val result = toBigDecimal().subtract(another.toBigDecimal())
        return MoneyAmount(result.toString(), currency)
    }

    /**
     * 小于：-1，等于：0，大于：1
     */
    operator fun compareTo(another: MoneyAmount): Int {
        // BigDecimal comparison ignores scale, so "1.0" and "1" compare as 0, while data-class
        // equality compares the raw strings and treats them as different.
        return toBigDecimal().compareTo(another.toBigDecimal())
    }

    private fun toBigDecimal(): BigDecimal {
        return value?.toBigDecimalOrNull() ?: BigDecimal.ZERO
    }

}
