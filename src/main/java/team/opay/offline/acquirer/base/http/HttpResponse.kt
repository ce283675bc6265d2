package team.opay.offline.acquirer.base.http

import com.google.gson.annotations.SerializedName

/**
 * 网络请求返回
 */
data class HttpResponse<T>(
    /**
     * 数据
     */
    @SerializedName(value = "data", alternate = ["Data"])
    val data: T?,

    /**
     * 错误码
     */
    @SerializedName(value = "code", alternate = ["Status"])
    val code: String? = "",

    /**
     * 成功/错误信息
     */
    @SerializedName(value = "msg", alternate = ["message", "Message"])
    val message: String? = ""
)
