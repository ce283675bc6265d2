/*
 * Builds and caches one OkHttpClient per project name and wraps clients in Retrofit services that
 * use Gson conversion and a LiveData call adapter. Interceptors run in this order: the caller's
 * application interceptors, then the base-URL, header and encryption interceptors, then the
 * caller's network interceptors, a body logger in debug, and last one that applies the Builder's
 * header and query-parameter hooks. The first Builder given for a project name fixes that client;
 * later builders for the same name are ignored.
 */
package team.opay.offline.acquirer.base.http

import android.util.ArrayMap
import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import team.opay.offline.acquirer.base.EncryptionInterceptor
import team.opay.offline.acquirer.base.http.arch.LiveDataCallAdapterFactory
import team.opay.offline.acquirer.base.http.interceptor.BaseUrlInterceptor
import team.opay.offline.acquirer.base.http.interceptor.HeaderInterceptor
import team.opay.offline.acquirer.base.internal.ConfigStorage
import team.opay.offline.acquirer.base.internal.Logger

object HttpFactory {

    /**
     * Every Retrofit instance uses this as its base URL, and relative endpoint paths resolve
     * against it.
     */
    const val BASE_URL: String = "https://offline-api-user.example"

    /**
     * Log entries longer than this are split into chunks of this size.
     */
    private const val LOG_ENTRY_MAX_LENGTH = 4000

    /**
     * Chunk tags are cut to this length, the limit Android applies to log tags on older API
     * levels.
     */
    private const val LOG_TAG_MAX_LENGTH = 23

    @JvmStatic
    private var mClientMap: ArrayMap<String, OkHttpClient> = ArrayMap()

    private fun retrofit(client: OkHttpClient): Retrofit {
        return Retrofit
            .Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .baseUrl(BASE_URL)
            .client(client)
            .build()
    }

    @JvmStatic
    fun getOkHttpClient(projectName: String, builder: Builder? = null): OkHttpClient {
        // A cached client is returned as is, even if a different builder is passed.
        return mClientMap[projectName] ?: let {
            // Without a builder, a default with 45-second timeouts is used instead of the base 30.
            val clientBuilder = builder ?: object : Builder() {
                override fun debug(): Boolean {
                    return ConfigStorage.get().isDebug()
                }

                override fun getTimeOut(): Long {
                    return 45
                }
            }
            val client = createNewOkHttpClient(clientBuilder)
            mClientMap.put(projectName, client)
            return client
        }
    }

    @JvmStatic
    private fun createNewOkHttpClient(builder: Builder): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
        builder.interceptors.iterator().forEach { clientBuilder.addInterceptor(it) }
        clientBuilder.addInterceptor(BaseUrlInterceptor())
        clientBuilder.addInterceptor(HeaderInterceptor())
        clientBuilder.addInterceptor(EncryptionInterceptor())
        builder.networkInterceptors.iterator().forEach { clientBuilder.addNetworkInterceptor(it) }
        clientBuilder.callTimeout(builder.getTimeOut(), TimeUnit.SECONDS)
        clientBuilder.connectTimeout(builder.getTimeOut(), TimeUnit.SECONDS)
        clientBuilder.readTimeout(builder.getTimeOut(), TimeUnit.SECONDS)
        clientBuilder.writeTimeout(builder.getTimeOut(), TimeUnit.SECONDS)
        // The logger is added before the hook interceptor, so the logged request lacks the headers
        // and query parameters that the hooks add.
        if(builder.debug()){
            Logger.i("timeout = ${builder.getTimeOut()}")
            clientBuilder.addNetworkInterceptor(getHttpLoggingInterceptor("OkHttp"))
        }
        // The hooks are called on each request, so their values can change between requests.
        clientBuilder.addNetworkInterceptor(Interceptor { chain ->
            val request = chain.request()
            val body = request.body
            val requestBuilder = request.newBuilder()
            val headers = mutableMapOf<String, String>()
            builder.addHeader(headers)
            // header() replaces any existing header with the same name.
            headers.forEach { entry ->
                requestBuilder.header(entry.key, entry.value)
            }
            val urlBuilder = request.url.newBuilder()
            // The map is reused for the query parameters, so it is cleared first to keep headers
            // out of the URL.
            headers.clear()
            builder.addPathParams(headers)
            // addQueryParameter appends, so a parameter already in the URL with the same name
            // appears twice.
            headers.forEach { entry ->
                urlBuilder.addQueryParameter(entry.key, entry.value)
            }
            requestBuilder.url(urlBuilder.build())
            // The original method and body are carried over to the rebuilt request.
            val newRequest: Request = if (body != null) {
                requestBuilder.method(request.method, body).build()
            } else {
                requestBuilder.build()
            }
            val response = chain.proceed(newRequest)
            val responseBuilder = response.newBuilder()
            responseBuilder.body(response.body)
            responseBuilder.build()
        })
        return clientBuilder.build()
    }

    private fun getHttpLoggingInterceptor(tag: String): HttpLoggingInterceptor {
        return HttpLoggingInterceptor {
            // A 9000-character entry is logged as chunks of 4000, 4000 and 1000 under one tag
            // built from "OkHttp" plus the entry's hash code, so its chunks can be grouped.
            if (it.length > LOG_ENTRY_MAX_LENGTH) {
                fun generateTag(): String {
                    return (tag + it.hashCode()).take(LOG_TAG_MAX_LENGTH)
                }
                val logTag = generateTag()
                it.chunked(LOG_ENTRY_MAX_LENGTH).forEach {
                    Log.println(Log.DEBUG, logTag, it)
                }
            } else {
                Log.println(Log.DEBUG, tag, it)
            }
        }.setLevel(HttpLoggingInterceptor.Level.BODY)
    }

    /**
     * A new Retrofit instance is built on each call.
     */
    fun <T> getApiService(client: OkHttpClient, cls: Class<T>): T {
        return retrofit(client).create(cls)
    }
}
