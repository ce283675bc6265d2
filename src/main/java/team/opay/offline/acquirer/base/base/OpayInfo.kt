/*
 * Gson model for order and merchant details, where every field is nullable and defaults to null.
 */
package team.opay.offline.acquirer.base.base

import com.google.gson.annotations.SerializedName

data class OpayInfo(
    @SerializedName("userName")
    val userName: String? = null,
    @SerializedName("headMerchantId")
    val merchantId: String? = null,
    @SerializedName("merchantId")
    val transMerchantId: String? = null,
    @SerializedName("orderNo")
    val orderNo: String? = null,
    @SerializedName("orderExpireTime")
    val orderExpireTime: Long? = null,
    @SerializedName("paymentLinkExpireTime")
    val paymentLinkExpireTime: Long? = null,
    @SerializedName("paymentAmount")
    val paymentAmount: String? = null,
    @SerializedName("orderExtendRequestVoList")
    val orderExtendRequestVoList: List<Map<String, String>>? = null
)
