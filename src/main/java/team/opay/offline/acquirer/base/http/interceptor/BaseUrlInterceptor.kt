/*
 * Moves each request onto a host picked by its "business" header. The header is always removed,
 * then looked up in ConfigHeader to get a host from HttpHost. If the request URL starts with
 * HttpFactory.BASE_URL, that prefix is swapped for the chosen host and the rest of the path is
 * kept.
 */
package team.opay.offline.acquirer.base.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import team.opay.offline.acquirer.base.http.HttpFactory

class BaseUrlInterceptor : Interceptor {

    private fun getRequestUrl(header: String?): String? {
        return when (header) {
            ConfigHeader.OPAY -> HttpHost.OPAY_HOST
            ConfigHeader.OMS -> HttpHost.OMS_HOST
            else -> null
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val originUrl = originalRequest.url.toString()

        val header = originalRequest.header("business")
        val requestBuilder = originalRequest.newBuilder()
            .removeHeader("business")

        // Inject baseUrl firstly
        val defaultUrl = HttpFactory.BASE_URL

        // A missing or unknown header, or a host that is blank, falls back to the default base
        // URL.
        val requestUrl = getRequestUrl(header).takeIf { !it.isNullOrBlank() } ?: defaultUrl

        return when (requestUrl) {
            defaultUrl -> chain.proceed(requestBuilder.build())

            else -> {
                // URLs outside the default base go on unchanged, only losing the header.
                if (originUrl.startsWith(defaultUrl)) {
                    val path = originUrl.substring(defaultUrl.length).removePrefix("/")
                    requestBuilder.url("${requestUrl.removeSuffix("/")}/$path")
                    chain.proceed(requestBuilder.build())
                } else {
                    chain.proceed(requestBuilder.build())
                }
            }
        }
    }
}
