/*
 * Shows the library end to end: an activity builds a Retrofit service from HttpFactory and fetches
 * a balance with liveQuery. It then shows the result in a RowTextGroupView. The test serves one
 * canned JSON reply from a local MockWebServer on the host and port that the manifest names. It
 * idles the main looper until the row has text, then compares the displayed label and value.
 */
package team.opay.offline.acquirer.base.example

import android.os.Bundle
import android.os.Looper
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import team.opay.offline.acquirer.base.base.BaseActivity
import team.opay.offline.acquirer.base.base.amount.MoneyAmount
import team.opay.offline.acquirer.base.http.HttpFactory
import team.opay.offline.acquirer.base.http.HttpResponse
import team.opay.offline.acquirer.base.http.ResultCode
import team.opay.offline.acquirer.base.http.arch.ApiErrorResponse
import team.opay.offline.acquirer.base.http.arch.ApiSuccessResponse
import team.opay.offline.acquirer.base.http.interceptor.ConfigHeader
import team.opay.offline.acquirer.base.http.liveQuery
import team.opay.offline.acquirer.base.internal.ConfigStorage
import team.opay.offline.acquirer.base.views.RowTextGroupView

/** The app's service: its host is the manifest meta-data opayHost. */
interface ShopApi {
    /**
     * Every balance call carries a business header whose value is ConfigHeader.OPAY.
     */
    @Headers("business: ${ConfigHeader.OPAY}")
    @GET("shop/balance")
    fun balance(): Call<HttpResponse<MoneyAmount>>
}

/** The app's screen: asks for the balance and shows it in a row. */
class BalanceActivity : BaseActivity(0) {
    lateinit var row: RowTextGroupView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ConfigStorage is initialised before the HTTP client is created.
        ConfigStorage.init(applicationContext)
        row = RowTextGroupView(this).apply { setLabel("Balance") }
        setContentView(row)
        val api = HttpFactory.getApiService(HttpFactory.getOkHttpClient("shop"), ShopApi::class.java)
        // The mapper turns the response data into display text. The observer then shows that text
        // on success, the API error message on failure, and "nothing" for any other response.
        liveQuery(api.balance(), ResultCode.FIVE) { it.data?.toText() }.observe(this) { response ->
            row.setValue(when (response) {
                is ApiSuccessResponse -> response.body
                is ApiErrorResponse -> "failed: ${response.apiError.message}"
                else -> "nothing"
            })
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class ReadmeExample {
    @Test
    fun run() {
        // The server the app's manifest points at: opayHost is http://127.0.0.1:18631
        val server = MockWebServer()
        // Code "00000" with value 1234.5 in NGN is expected to display as "₦ 1,234.5".
        server.enqueue(MockResponse().setBody("""{"code":"00000","data":{"value":"1234.5","currency":"NGN"}}"""))
        // The port must match the host in the manifest, or the request would miss this server.
        server.start(InetAddress.getByName("127.0.0.1"), 18631)

        val row = Robolectric.buildActivity(BalanceActivity::class.java).setup().get().row
        // Polls for up to 500 × 10 ms, about 5 s, and stops as soon as the value text is
        // non-empty.
        for (i in 1..500) {
            if (row.binding.valueText.text.isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        server.shutdown()

        val shown = "${row.binding.labelText.text}: ${row.binding.valueText.text}"
        println(shown)
        assertEquals("Balance: ₦ 1,234.5", shown)
    }
}
