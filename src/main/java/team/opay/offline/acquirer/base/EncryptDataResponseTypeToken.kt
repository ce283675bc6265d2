/*
 * Gives Gson the full generic type to parse encrypted response envelopes.
 */
package team.opay.offline.acquirer.base

import com.google.gson.reflect.TypeToken

import team.opay.offline.acquirer.base.http.HttpResponse

class EncryptDataResponseTypeToken : TypeToken<HttpResponse<EncryptDataResponse>>()
