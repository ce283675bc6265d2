/*
 * Debug-logs a response's request URL and status code, formatted as url -> code, through Logger.
 */
@file:JvmName("ApiResponseKt")

package team.opay.offline.acquirer.base.http.arch

import okhttp3.Response
import team.opay.offline.acquirer.base.internal.Logger

internal fun logNonFatalException(response: Response, string: String) {
    val logMessage = "${response.request.url} -> ${response.code}"
    Logger.d("response url = $logMessage")
}
