package team.opay.offline.acquirer.base

import android.os.Looper
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.net.InetAddress
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Cipher
import okhttp3.Interceptor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import team.opay.offline.acquirer.base.http.Builder
import team.opay.offline.acquirer.base.http.HttpFactory
import team.opay.offline.acquirer.base.http.HttpResponse
import team.opay.offline.acquirer.base.http.ResultCode
import team.opay.offline.acquirer.base.http.arch.ApiEmptyResponse
import team.opay.offline.acquirer.base.http.arch.ApiError
import team.opay.offline.acquirer.base.http.arch.ApiErrorResponse
import team.opay.offline.acquirer.base.http.arch.ApiResponse
import team.opay.offline.acquirer.base.http.arch.ApiSuccessResponse
import team.opay.offline.acquirer.base.http.arch.NetworkBoundAction
import team.opay.offline.acquirer.base.http.arch.NetworkBoundResource
import team.opay.offline.acquirer.base.http.arch.Resource
import team.opay.offline.acquirer.base.http.arch.Status
import team.opay.offline.acquirer.base.http.interceptor.ConfigHeader
import team.opay.offline.acquirer.base.http.interceptor.HttpSecret
import team.opay.offline.acquirer.base.http.liveQuery
import team.opay.offline.acquirer.base.internal.CommonStorage
import team.opay.offline.acquirer.base.internal.ConfigStorage

/**
 * Body type of the mock replies, parsed from {"name": ...}.
 */
data class User(val name: String)

/**
 * The LiveData methods return ApiResponse directly. The Call methods return the HttpResponse
 * envelope with code, msg and data, which liveQuery checks and maps.
 */
interface Api {
    @Headers("business: ${ConfigHeader.OPAY}")
    @GET("user")
    fun user(): LiveData<ApiResponse<User>>

    /**
     * OMS business sends the same user path under the oms prefix.
     */
    @Headers("business: ${ConfigHeader.OMS}")
    @GET("user")
    fun omsUser(): LiveData<ApiResponse<User>>

    @Headers("business: ${ConfigHeader.OPAY}")
    @GET("order")
    fun order(): Call<HttpResponse<User>>

    /**
     * http-secret: encrypt marks the call whose body is signed and encrypted while
     * HttpSecret.encrypt is on.
     */
    @Headers("business: ${ConfigHeader.OPAY}", "http-secret: encrypt")
    @POST("pay")
    fun pay(@Body body: Map<String, String>): Call<HttpResponse<User>>
}

@RunWith(RobolectricTestRunner::class)
class HttpTest {

    private val server = MockWebServer()
    private lateinit var api: Api

    @Before
    fun setUp() {
        ConfigStorage.init(RuntimeEnvironment.getApplication())
        // The address and port are fixed because server.url is never passed to the client.
        // Requests reach the mock only if the client is already aimed here.
        server.start(InetAddress.getByName("127.0.0.1"), 18631)
        // The Builder hooks put shopId into every request's headers and lang=en into its query,
        // seen below as shopId: 42 and ?lang=en.
        val builder = object : Builder() {
            override fun addHeader(headers: MutableMap<String, String>) {
                headers["shopId"] = "42"
            }

            override fun addPathParams(pathParams: MutableMap<String, String>) {
                pathParams["lang"] = "en"
            }
        }.addInterceptor(Interceptor { it.proceed(it.request().newBuilder().header("caller", "yes").build()) })
        api = HttpFactory.getApiService(HttpFactory.getOkHttpClient("HttpTest", builder), Api::class.java)
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * Keeps only the last value that awaitValues collects, i.e. the final response.
     */
    private fun <T> LiveData<ApiResponse<T>>.await() = awaitValues().last()

    @Test
    fun callReachesTheLocalHostWithCommonHeadersAndGivesSuccess() {
        // The stored merchantId must come out as the merchantId header.
        CommonStorage.merchantId = "M-1"
        server.enqueue(MockResponse().setBody("""{"name":"Ada"}"""))

        val response = api.user().await()

        assertEquals("Ada", (response as ApiSuccessResponse).body.name)
        assertEquals(200, response.httpCode)
        val request = server.takeRequest()
        // The path parameter lang is sent as a query parameter.
        assertEquals("/user?lang=en", request.path)
        assertEquals("Android", request.getHeader("clientSource"))
        assertEquals("M-1", request.getHeader("merchantId"))
        // trace_id must be non-empty, while device_id is checked only for being present, not for
        // its value.
        assertTrue(request.getHeader("trace_id")!!.isNotEmpty())
        assertTrue("device_id" in request.headers.names())
        assertEquals("42", request.getHeader("shopId"))
        assertEquals("yes", request.getHeader("caller"))
        // The business header is stripped before the request leaves.
        assertNull(request.getHeader("business"))
    }

    @Test
    fun emptyErrorAndRefusedConnectionResponses() {
        // Replies are served in order: 204 for the first call, 500 for the second.
        server.enqueue(MockResponse().setResponseCode(204))
        server.enqueue(MockResponse().setResponseCode(500).setBody("boom"))

        // A 204 with no body maps to ApiEmptyResponse.
        assertTrue(api.user().await() is ApiEmptyResponse)
        val error = api.user().await() as ApiErrorResponse
        assertEquals(500, error.apiError.httpCode)
        // After shutdown the next call cannot connect at all.
        server.shutdown()
        val refused = api.user().await() as ApiErrorResponse
        // A refused connection reports httpCode -1004 together with the connect exception's
        // message.
        assertEquals(-1004, refused.apiError.httpCode)
        assertTrue(refused.apiError.message!!, refused.apiError.message!!.startsWith("Failed to connect"))
    }

    @Test
    fun omsBusinessGoesToTheOmsHost() {
        server.enqueue(MockResponse().setBody("""{"name":"Oms"}"""))

        assertEquals("Oms", (api.omsUser().await() as ApiSuccessResponse).body.name)
        // OMS business puts /oms in front of the path on the same mock server.
        assertEquals("/oms/user?lang=en", server.takeRequest().path)
    }

    @Test
    fun liveQueryChecksTheResultCode() {
        // With ResultCode.FIVE, liveQuery accepts 00000 and turns 10001 into an error.
        server.enqueue(MockResponse().setBody("""{"code":"00000","data":{"name":"Ada"}}"""))
        server.enqueue(MockResponse().setBody("""{"code":"10001","msg":"bad order","data":{"name":"Bob"}}"""))

        val ok = liveQuery(api.order(), ResultCode.FIVE) { it.data?.name }.await()
        assertEquals("Ada", (ok as ApiSuccessResponse).body)
        // A rejected code still carries msg as the message, the code as apiCode and the mapped
        // data as body.
        val failed = liveQuery(api.order(), ResultCode.FIVE) { it.data?.name }.await() as ApiErrorResponse
        assertEquals("bad order", failed.apiError.message)
        assertEquals("10001", failed.apiError.apiCode)
        assertEquals("Bob", failed.body)
    }

    @Test
    fun encryptedCallIsSignedEncryptedAndItsReplyDecrypted() = listOf(1024, 2048).forEach { bits ->
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(bits) }.generateKeyPair()
        // The client takes its keys from HttpSecret as Base64 of the encoded keys, without line
        // wraps.
        HttpSecret.publicKey = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)
        HttpSecret.privateKey = Base64.encodeToString(keys.private.encoded, Base64.NO_WRAP)
        HttpSecret.encrypt = true
        // The reply JSON is 251 bytes: three 117-byte blocks at 1024 bits and two 245-byte blocks
        // at 2048 bits. The client must therefore decrypt it block by block.
        val reply = Base64.encodeToString(
            rsa(Cipher.ENCRYPT_MODE, keys.public as RSAPublicKey, """{"name":"${"Paid".repeat(60)}"}""".toByteArray(), bits / 8 - 11),
            Base64.NO_WRAP
        )
        // The encrypted reply sits under data.enc inside a success envelope.
        server.enqueue(MockResponse().setBody("""{"code":"00000","data":{"enc":"$reply"}}"""))

        // The 200-character note, plus the signature, makes the request longer than one RSA block
        // at either key size.
        val body = mapOf("zeta" to "1", "amount" to "100", "note" to "x".repeat(200))
        // liveQuery is called without a ResultCode, so its default code check applies.
        val response = liveQuery(api.pay(body)) { it.data?.name }.await()

        assertEquals("Paid".repeat(60), (response as ApiSuccessResponse).body)
        val sent = JsonParser.parseString(server.takeRequest().body.readUtf8()).asJsonObject
        // Only a data field goes out, so none of the plain fields show up in the request.
        assertEquals(setOf("data"), sent.keySet())
        // The request is decrypted with the private key in blocks of the key's full size in bytes,
        // 128 or 256.
        val plain = JsonParser.parseString(
            String(rsa(Cipher.DECRYPT_MODE, keys.private as RSAPrivateKey, Base64.decode(sent["data"].asString, 0), bits / 8))
        ).asJsonObject
        // Once sign is removed, the decrypted object must hold exactly the original body fields.
        val sign = plain.remove("sign").asString
        assertEquals(body, Gson().fromJson<Map<String, String>>(plain, Map::class.java))
        // The signature is SHA256withRSA over the body's JSON with its keys sorted as amount,
        // note, zeta, and it is checked with the public key.
        val sorted = Gson().toJson(TreeMap(body))
        assertTrue(Signature.getInstance("SHA256withRSA").run {
            initVerify(keys.public)
            update(sorted.toByteArray())
            verify(Base64.decode(sign, 0))
        })
    }

    @Test
    fun withEncryptOffTheBodyGoesOutPlain() {
        // encrypt is global, so it is set back to true at the end for later tests.
        HttpSecret.encrypt = false
        server.enqueue(MockResponse().setBody("""{"code":"00000","data":{"name":"Plain"}}"""))

        val response = liveQuery(api.pay(mapOf("amount" to "100"))) { it.data?.name }.await()

        assertEquals("Plain", (response as ApiSuccessResponse).body)
        // Without encryption the body is the plain JSON of the map, with no data wrapper and no
        // sign.
        assertEquals("""{"amount":"100"}""", server.takeRequest().body.readUtf8())
        HttpSecret.encrypt = true
    }

    @Test
    fun cachedResourceSavesOnIoThenPublishesTheReloadedCache() {
        server.enqueue(MockResponse().setBody("""{"name":"Fresh"}"""))
        // An AtomicReference, because saveCallResult writes the cache on another thread.
        val cache = AtomicReference("Old")
        var savedOn: Thread? = null

        // NetworkBoundResource first emits loading with the cached Old. It then saves the fetched
        // user and emits success with the cache loaded again, so Fresh comes from the cache and
        // not from the response.
        val seen = object : NetworkBoundResource<String, User>() {
            override fun saveCallResult(item: User) {
                savedOn = Thread.currentThread()
                cache.set(item.name)
            }

            override fun shouldFetch(data: String?) = true
            override fun loadFromCache(): LiveData<String> = MutableLiveData(cache.get())
            override fun createCall() = api.user()
        }.asLiveData().awaitValues { it.status != Status.LOADING }

        assertEquals(listOf(Resource.loading("Old"), Resource.success("Fresh")), seen)
        // saveCallResult must not run on the main thread.
        assertNotSame(Looper.getMainLooper().thread, savedOn)
    }

    @Test
    fun cachedResourceKeepsTheCacheOnErrorAndWhenNotFetching() {
        server.enqueue(MockResponse().setResponseCode(500))
        fun resource(fetch: Boolean) = object : NetworkBoundResource<String, User>() {
            // error() throws if save is ever reached, so a failed fetch must never save.
            override fun saveCallResult(item: User) = error("nothing to save")
            override fun shouldFetch(data: String?) = fetch
            override fun loadFromCache(): LiveData<String> = MutableLiveData("Old")
            override fun createCall() = api.user()
        }.asLiveData().awaitValues { it.status != Status.LOADING }.last()

        // A 500 keeps Old as the data and gives an ApiError of Server Error, 500 and response
        // failed.
        assertEquals(Resource.error("Old", ApiError("Server Error", 500, "response failed")), resource(true))
        // When shouldFetch is false, the cached value comes back as success with no call.
        // requestCount 1 shows that only the first resource went to the server.
        assertEquals(Resource.success("Old"), resource(false))
        assertEquals(1, server.requestCount)
    }

    @Test
    fun networkBoundActionAdaptsTheResponse() {
        server.enqueue(MockResponse().setBody("""{"name":"Ada"}"""))

        val seen = object : NetworkBoundAction<Int, User>() {
            override fun createCall() = api.user()
            // The user is mapped to a value, here Ada → 3.
            override fun handleSuccessResponse(response: User) = response.name.length
        }.asLiveData().awaitValues { it.status != Status.LOADING }

        // Loading is emitted first with null, since an action has no cached data.
        assertEquals(listOf(Resource.loading(null), Resource.success(3)), seen)
    }

    /** Plain JDK RSA/PKCS#1 in blocks, as the server side does it. */
    private fun rsa(mode: Int, key: java.security.Key, data: ByteArray, block: Int): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(mode, key) }
        // Splits data into chunks of block bytes and joins the doFinal output of each. block must
        // be key bytes minus 11 to encrypt and the full key bytes to decrypt.
        return data.toList().chunked(block).flatMap { cipher.doFinal(it.toByteArray()).toList() }.toByteArray()
    }
}
