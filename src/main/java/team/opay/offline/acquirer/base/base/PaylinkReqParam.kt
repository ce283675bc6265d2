/*
 * Serializable request body that carries one expiry time under the JSON key expireTime, defaulting
 * to 0.
 */
package team.opay.offline.acquirer.base.base

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaylinkReqParam(
    @SerializedName("expireTime")
    var expireTime: Long = 0
) : Serializable
