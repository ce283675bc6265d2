/*
 * Stamps every outgoing request with client, device, location and version headers before passing
 * it down the chain. The values are read on each call from ConfigStorage's context, CommonStorage,
 * AuthUtil and HttpSecret, so changes to those are picked up by the next request.
 */
package team.opay.offline.acquirer.base.http.interceptor

import android.content.Context
import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response
import team.opay.offline.acquirer.base.base.amount.Country
import team.opay.offline.acquirer.base.internal.AuthUtil
import team.opay.offline.acquirer.base.internal.CommonStorage
import team.opay.offline.acquirer.base.internal.ConfigStorage

class HeaderInterceptor : Interceptor {

    /**
     * Resolved on every access rather than stored, so each request uses whatever context
     * ConfigStorage holds at that moment.
     */
    private val context: Context get() = ConfigStorage.get().context
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // addHeader appends, so a header the caller already set ends up with two values rather
        // than being replaced.
        val newRequest = request.newBuilder()
        newRequest.addHeader("clientSource", "Android")
        newRequest.addHeader("source_name", "oms")
        // HttpSecret.encrypt reads true when never set, so this sends "1" by default.
        newRequest.addHeader("encryptToggle", if (HttpSecret.encrypt) "1" else "0")
        newRequest.addHeader("merchantId", CommonStorage.merchantId)
        newRequest.addHeader("NetType", AuthUtil.getConnectionType(context).toString())
        // The same stored location goes out under two header names, as the version code does
        // below.
        newRequest.addHeader("LocationInfo", CommonStorage.lastKnownLocation)
        newRequest.addHeader("location", CommonStorage.lastKnownLocation)
        newRequest.addHeader("app_id", "")
        newRequest.addHeader("device_id", AuthUtil.getDeviceId(context))
        newRequest.addHeader("pn", context.packageName)
        newRequest.addHeader("VersionCode", "20000")
        newRequest.addHeader("version_code", "20000")
        newRequest.addHeader("version_name", "2.0.0")
        newRequest.addHeader("country", Country.NIGERIA.countryCode)
        newRequest.addHeader("network_ip", "")
        newRequest.addHeader("trace_id", AuthUtil.getTraceId())
        newRequest.addHeader("model", Build.MODEL)
        newRequest.addHeader("brand", Build.BRAND)
        newRequest.addHeader("app", AuthUtil.appId(context))
        newRequest.addHeader("platform", "Android")
        newRequest.addHeader("paybill", "1")
        return chain.proceed(newRequest.build())
    }
}
