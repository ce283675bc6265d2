/*
 * Exposes one Retrofit call as LiveData that emits a single ApiResponse. The call is enqueued the
 * first time the LiveData becomes active. Its raw body goes through the adapter, then through the
 * registered checkers, which may turn it into an error, and otherwise through ApiResponseFactory.
 * Checkers must be added before the response arrives to take part.
 */
package team.opay.offline.acquirer.base.http.arch

import androidx.lifecycle.LiveData
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveDataCall<R, T>(
    private val call: Call<R>,
    private val responseAdapter: (R) -> T?
) :
    LiveData<ApiResponse<T>>() {
    private var started = AtomicBoolean(false)
    private var responseCheckers = mutableListOf<((Response<R>, T?) -> ApiErrorResponse<T>?)>()

    override fun onActive() {
        super.onActive()
        // compareAndSet makes the call start only once, even when observers come and go.
        if (started.compareAndSet(false, true)) {
            call.enqueue(object : Callback<R> {
                @Suppress("UNCHECKED_CAST")
                override fun onResponse(call: Call<R>, response: Response<R>) {
                    postValue(handleApiResponse(response) as ApiResponse<T>)
                }

                override fun onFailure(call: Call<R>, throwable: Throwable) {
                    postValue(ApiResponseFactory.create(throwable))
                }
            })
        }
    }

    fun addResponseChecker(responseChecker: (response: Response<R>, body: T?) -> ApiErrorResponse<T>?): LiveDataCall<R, T> {
        responseCheckers.add(responseChecker)
        return this
    }

    private fun handleApiResponse(response: Response<R>): ApiResponse<out T> {
        val body = response.body()
        val adaptedBody = body?.let { responseAdapter(body) }
        var apiResponse: ApiResponse<T>? = null
        if (body != null) {
            // Every checker runs, and the first non-null error wins. For example, checkers
            // returning null and then E give ApiErrorResponse(adaptedBody, E), whose httpCode
            // stays 0.
            apiResponse = responseCheckers.map {
                it.invoke(response, adaptedBody)?.apiError
            }.filter {
                it != null
            }.map {
                it!!
            }.takeIf {
                it.isNotEmpty()
            }?.let {
                ApiResponseFactory.create(body = adaptedBody, apiError = it.first())
            }
        }
        return apiResponse ?: ApiResponseFactory.create(response, adaptedBody)
    }
}
