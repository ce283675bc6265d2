/*
 * Holds a payment note under the JSON key "note". It is empty by default.
 */
package team.opay.offline.acquirer.base.base

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RecordPayment(
    @SerializedName("note") var note: String = ""
) : Serializable
