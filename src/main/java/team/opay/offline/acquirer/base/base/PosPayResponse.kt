/*
 * Holds a POS payment response that Gson maps from JSON keys. It is Serializable.
 */
package team.opay.offline.acquirer.base.base

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The constructor defaults give 10 polls spaced 2 × 1000 = 2000 ms apart, with createOrderStatus
 * set to false.
 */
data class PosPayResponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("message") var messaage: String? = null,
    @SerializedName("orderNo") var orderNo: String? = null,
    @SerializedName("pollingCount") val pollingCount: Int = 10,
    @SerializedName("pollingTimeInterval") val pollingTimeInterval: Long? = 2 * 1000L,
    @SerializedName("createOrderStatus") var createOrderStatus: Boolean? = false
) : Serializable
