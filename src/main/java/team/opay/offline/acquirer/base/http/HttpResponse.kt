/*
 * Defines the JSON response envelope and two helpers that wrap a Retrofit call in a LiveDataCall.
 * The envelope accepts alternate field names, such as "Status" for code. The first helper adds a
 * checker that turns a response whose code differs from the expected one into an ApiError result,
 * and the second only adapts the body.
 */
package team.opay.offline.acquirer.base.http

import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.Response
import team.opay.offline.acquirer.base.http.arch.ApiError
import team.opay.offline.acquirer.base.http.arch.ApiResponseFactory
import team.opay.offline.acquirer.base.http.arch.LiveDataCall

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

fun <T, R> liveQuery(
        call: Call<HttpResponse<R>>,
        code: String = ResultCode.FIVE,
        adapter: (data: HttpResponse<R>) -> T
) = LiveDataCall(call, adapter).addResponseChecker { response, adaptedBody ->
    val body = response.body()
    /**
     * A null body also counts as failure here, because its code is null and so differs from the
     * expected code.
     */
    if (body?.code != code) {
        ApiResponseFactory.create(
                adaptedBody,
                ApiError(
                        message = body?.message,
                        httpCode = response.code(),
                        apiCode = body?.code
                )
        )
    } else {
        null
    }
}

/**
 * No code check is done, so any body that can be parsed goes straight to the adapter.
 */
fun <T, R> liveQuery(
        call: Call<R>,
        adapter: (data: R) -> T
) = LiveDataCall(call, adapter)
