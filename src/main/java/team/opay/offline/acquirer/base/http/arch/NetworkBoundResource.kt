/*
 * Serves cached data and can refresh it from the network, publishing each stage as a Resource. The
 * first cache value decides, through shouldFetch, whether to fetch; if not, every cache value is
 * published as success. While fetching, cache values show as loading. A success body goes to
 * saveCallResult, then the cache is reloaded on the UI thread and published as success. An error
 * publishes cache values with the apiError.
 */
package team.opay.offline.acquirer.base.http.arch

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.launch
import team.opay.offline.acquirer.base.http.coroutine.SafeCoroutineScope
import team.opay.offline.acquirer.base.http.coroutine.ioScope
import team.opay.offline.acquirer.base.http.coroutine.withUI
import team.opay.offline.acquirer.base.internal.Logger

/**
 * @param <T> 本地数据库的数据类型
 * @param <R> 远程后台接口的数据类型
 */
abstract class NetworkBoundResource<T, R> {

    private val result = MediatorLiveData<Resource<T>>()

    private val scope: SafeCoroutineScope = ioScope { Logger.e(it) }

    init {
        result.value = Resource.loading(null)
        val dataSource = loadFromCache()
        result.addSource(dataSource) { t ->
            result.removeSource(dataSource)
            if (shouldFetch(t)) {
                fetchFromNetwork(dataSource)
            } else {
                result.addSource(dataSource) { newData ->
                    setValue(Resource.success(newData))
                }
            }
        }
    }

    @MainThread
    private fun setValue(newValue: Resource<T>?) {
        // Values equal to the current one are skipped. Resource is a data class, so two loading(x)
        // values in a row with equal x publish only once.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    @WorkerThread
    abstract fun saveCallResult(item: R)

    open fun onFetchFailed(item: R?) {
    }

    @MainThread
    abstract fun shouldFetch(data: T?): Boolean

    @MainThread
    abstract fun loadFromCache(): LiveData<T>

    @MainThread
    abstract fun createCall(): LiveData<ApiResponse<R>>

    /**
     * 在主线程重新从缓存加载数据并发布成功状态，随后关闭 scope
     */
    private suspend fun postSuccess() = withUI {
        val dataSource = loadFromCache()
        result.addSource(dataSource) { newData ->
            setValue(Resource.success(newData))
            // The scope is closed once the reloaded cache emits, which ends this resource's
            // background work on the success and empty paths.
            scope.close()
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<T>) {
        val apiResponse = createCall()
        result.addSource(dbSource) { newData ->
            setValue(Resource.loading(newData))
        }
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.removeSource(dbSource)
            when (response) {
                is ApiSuccessResponse -> scope.launch {
                    saveCallResult(response.body)
                    postSuccess()
                }
                is ApiEmptyResponse -> scope.launch {
                    postSuccess()
                }
                is ApiErrorResponse -> {
                    onFetchFailed(response.body)
                    result.addSource(dbSource) { newData ->
                        setValue(Resource.error(newData, response.apiError))
                    }
                }
            }
        }
    }

    fun asLiveData(): LiveData<Resource<T>> = result
}
