/*
 * Gson model for the payload whose "enc" field carries encrypted data.
 */
package team.opay.offline.acquirer.base

import com.google.gson.annotations.SerializedName

data class EncryptDataResponse(@SerializedName("enc") val enc: String?)
