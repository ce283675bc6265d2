/*
 * Gson request body for a checkout payment that extends BaseRequest; SerializedName fixes each
 * JSON key.
 */
package team.opay.offline.acquirer.base.base

import com.google.gson.annotations.SerializedName

data class BaseCheckoutPayRequest(
    @SerializedName("orderNo") //商户支付流水号
    var orderNo: String = "",
    @SerializedName("cashierMethod")
    var cashierMethod: String? = null,
    @SerializedName("recordPayment")
    var recordPayment: RecordPayment? = null,
    @SerializedName("paylinkReqParam")
    var paylinkReqParam: PaylinkReqParam? = null,
    @SerializedName("closeOrder")
    var closeOrder: PaylinkReqParam? = null

) : BaseRequest()
