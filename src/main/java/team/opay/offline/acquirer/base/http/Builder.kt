/*
 * Configures a client built by HttpFactory: subclasses override debug, timeout and the header and
 * query-parameter hooks, and interceptors are collected through chainable add methods. The factory
 * reads these when it builds the client, while the two hooks run on every request.
 */
package team.opay.offline.acquirer.base.http

import okhttp3.Interceptor
import team.opay.offline.acquirer.base.internal.ConfigStorage

abstract class Builder {

    /**
     * These run before the factory's fixed base-URL, header and encryption interceptors.
     */
    internal val interceptors: MutableList<Interceptor> = ArrayList()
    internal val networkInterceptors: MutableList<Interceptor> = ArrayList()

    open fun debug(): Boolean {
        return ConfigStorage.get().isDebug()
    }

    open fun getTimeOut(): Long {
        // Seconds, used for the call, connect, read and write timeouts.
        return 30
    }

    /**
     * 如果header中需要一些头，在这里添加
     */
    open fun addHeader(headers: MutableMap<String, String>) {}

    /**
     * 每个接口都可以配置pathParams，在这里添加
     */
    open fun addPathParams(pathParams: MutableMap<String, String>) {}

    fun addInterceptor(interceptor: Interceptor): Builder {
        interceptors.add(interceptor)
        return this
    }

    fun addNetworkInterceptor(interceptor: Interceptor): Builder {
        networkInterceptors.add(interceptor)
        return this
    }
}
