/*
 * Holds the fields of a checkout order request that Gson reads and writes under the JSON names
 * given by each SerializedName annotation, and it extends BaseRequest.
 */
package team.opay.offline.acquirer.base.base

import com.google.gson.annotations.SerializedName
import team.opay.offline.acquirer.base.base.amount.MoneyAmount

/**
 * Every property is a nullable var that defaults to null, so an empty instance is valid. Fields
 * can be set after construction, and Gson's default settings leave null fields out of the JSON.
 */
data class CheckOutOrderRequest(
    @SerializedName("sceneEnum")
    var sceneEnum: String? = null,
    @SerializedName("outOrderNo")
    var outOrderNo: String? = null,
    @SerializedName("callNotifyUrl")
    var callNotifyUrl: String? = null,
    @SerializedName("employeeId")
    var employeeId: String? = null,
    @SerializedName("orderExpireTime")
    var orderExpireTime: Long? = null,
    @SerializedName("paymentLinkExpireTime")
    var paymentLinkExpireTime: Long? = null,
    @SerializedName("paymentAmount")
    var paymentAmount: MoneyAmount? = null,
    @SerializedName("orderExtendRequestVoList")
    var orderExtendRequestVoList: List<Map<String, String>>? = null
) : BaseRequest()
