/*
 * Signs and RSA-encrypts outgoing JSON bodies, then decrypts matching responses, for requests
 * carrying the header "http-secret: encrypt" while HttpSecret.encrypt is on. On the way out, the
 * body is parsed as a JSON object and its keys are sorted in place by sign. A "sign" field is
 * added, and the whole JSON is encrypted with HttpSecret.publicKey and sent as {"data": ...}. On
 * the way back, a successful response is read as an HttpResponse whose data holds "enc". That
 * value is decrypted with HttpSecret.privateKey and rebuilt as an HttpResponse, with the decrypted
 * JSON as data and the same code and message.
 */
package team.opay.offline.acquirer.base

import android.util.Base64

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.IOException
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

import kotlin.text.Charsets

import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.Buffer

import team.opay.offline.acquirer.base.http.HttpResponse
import team.opay.offline.acquirer.base.http.interceptor.HttpSecret
import team.opay.offline.acquirer.base.internal.Logger

class EncryptionInterceptor : Interceptor {

    private val charset = Charsets.UTF_8
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only the first value of the header is checked.
        val value = request.headers("http-secret").getOrNull(0)
        val encryptedRequest = if (value == "encrypt" && HttpSecret.encrypt) {
            kotlin.runCatching {
                // A request with no body makes let return null, so the original request is sent.
                request.body?.let { body ->
                    val gson = Gson()
                    val source = Buffer()
                    body.writeTo(source)
                    val contentType = body.contentType()
                    // Uses the charset named in the content type, falling back to UTF-8.
                    val charset = contentType?.charset(charset) ?: charset
                    val string = source.readString(charset)
                    Logger.e("okhttp 加密前数据=$string")
                    // 添加签名字段
                    val dataJson = JsonParser.parseString(string).asJsonObject
                    // sign reorders dataJson's keys in place, so the serialized JSON has sorted
                    // keys with "sign" added last.
                    val signatureData = sign(dataJson)
                    dataJson.addProperty("sign", signatureData)
                    val json = gson.toJson(dataJson)
                    val encryptData = RsaCipher.encrypt(json, HttpSecret.publicKey)
                    val encryptJson = JsonObject().apply { addProperty("data", encryptData) }
                    // Always rebuilds as POST, keeping the original content type.
                    request.newBuilder().post(gson.toJson(encryptJson).toRequestBody(contentType)).build()
                }
            }.getOrElse { throw IOException("request encryption failed", it) } ?: request
        } else {
            request
        }


        val response = chain.proceed(encryptedRequest)
        // Only 2xx responses to encrypted requests are decrypted.
        return if (response.isSuccessful && value == "encrypt" && HttpSecret.encrypt){
            kotlin.runCatching {
                response.body?.let { body ->
                    val contentType = body.contentType()
                    val charset = contentType?.charset(charset) ?: charset
                    val source = body.source()
                    // Buffers the whole body; reading a clone leaves the buffered bytes
                    // unconsumed.
                    source.request(Long.MAX_VALUE)
                    val string = source.buffer.clone().readString(charset)
                    val type = EncryptDataResponseTypeToken().type
                    val encryptResponse: HttpResponse<EncryptDataResponse>? =
                        Gson().fromJson<HttpResponse<EncryptDataResponse>>(string, type)
                    val encrypted = encryptResponse?.data?.enc ?: ""
                    val decrypted = RsaCipher.decrypt(encrypted, HttpSecret.privateKey)
                    Logger.e("okhttp 解密后数据=$decrypted")
                    val jsonObject = JsonParser.parseString(decrypted)
                    val httpResponse =
                        (Gson().toJson(HttpResponse(jsonObject, encryptResponse!!.code, encryptResponse.message)) ?: "")
                            .toResponseBody(contentType)
                    response.newBuilder().body(httpResponse).build()
                }
            }.getOrNull() ?: response

        }else{
            response
        }
    }

    /**
     * Sorts keys, serializes without HTML escaping, and returns a Base64 SHA256withRSA signature
     * made with HttpSecret.privateKey.
     */
    fun sign(element: JsonElement): String {
        JsonKeySorter.sortKeys(element)
        val data = GsonBuilder().disableHtmlEscaping().create().toJson(element)
        Logger.e("签名数据前 =$data")
        val privateKey: String = HttpSecret.privateKey
        try {
            val signature = Signature.getInstance("SHA256withRSA")
            // The private key is Base64 PKCS#8 DER.
            val priPKCS8 = PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))
            val keyf: KeyFactory = KeyFactory.getInstance("RSA")
            val priKey = keyf.generatePrivate(priPKCS8)
            signature.initSign(priKey)
            signature.update(data.toByteArray(Charset.defaultCharset()))
            val signed = signature.sign()
            return Base64.encodeToString(signed, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            // A signing error is thrown on, so the request fails instead of going out unsigned.
            throw e
        }
    }
}
