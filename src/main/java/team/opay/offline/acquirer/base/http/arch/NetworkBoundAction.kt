/*
 * Wraps one network call in a LiveData of Resource with no cache step: it starts as loading, then
 * maps the call's response to success with handleSuccessResponse's result, success with null data
 * for an empty response, or error with the response's apiError.
 */
package team.opay.offline.acquirer.base.http.arch

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * 发起一次网络请求，并把响应转换为 Resource
 */
abstract class NetworkBoundAction<T, R> {

    private val result = MediatorLiveData<Resource<T>>()

    init {
        result.value = Resource.loading(null)

        val dataSource = createCall()

        result.addSource(dataSource) { response ->
            result.removeSource(dataSource)
            when (response) {
                is ApiSuccessResponse -> {
                    result.value = Resource.success(handleSuccessResponse(response.body))
                }
                is ApiEmptyResponse -> {
                    result.value = Resource.success(null)
                }
                is ApiErrorResponse -> {
                    result.value = Resource.error(null, response.apiError)
                }
            }
        }
    }

    @MainThread
    abstract fun createCall(): LiveData<ApiResponse<R>>

    @MainThread
    abstract fun handleSuccessResponse(response: R): T?

    fun asLiveData(): LiveData<Resource<T>> = result
}
