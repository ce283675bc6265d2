/*
 * Describes a payable service with an allowed amount range. It checks amounts against that range
 * and formats the range as localized text.
 */
package team.opay.offline.acquirer.base.base

import android.content.Context
import team.opay.offline.acquirer.base.R
import team.opay.offline.acquirer.base.base.amount.MoneyAmount

data class Service(
    val id: String = "",
    val type: String = "",
    val available: Boolean = true,
    val enabled: Boolean = true,
    val minAmount: MoneyAmount,
    val maxAmount: MoneyAmount,
    val termsAndConditionsAccepted: Boolean = false
) {


  /**
   * The bounds are inclusive, so an amount equal to minAmount or maxAmount is valid.
   */
  fun isMoneyInvalid(amount: MoneyAmount): Boolean {
    return minAmount > amount || maxAmount < amount
  }

  fun getServiceLimit(context: Context): String {
    return context.getString(
        R.string.cashier_amount_limit,
        minAmount.toText(""),
        maxAmount.toText("")
    )
  }

  companion object {
    /**
     * Builds an enabled, available service whose limits are parsed from min and max.
     */
    fun default(min: String, max: String): Service {
      return Service(
          minAmount = MoneyAmount(min), maxAmount = MoneyAmount(max)
      )
    }
  }
}
