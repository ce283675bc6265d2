/*
 * Values of the "business" header that BaseUrlInterceptor maps to hosts.
 */
package team.opay.offline.acquirer.base.http.interceptor

import androidx.annotation.Keep

@Keep
object ConfigHeader {
    const val OPAY = "opay"
    const val OMS = "oms"
}
