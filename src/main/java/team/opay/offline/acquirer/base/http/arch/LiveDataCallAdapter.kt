package team.opay.offline.acquirer.base.http.arch

import androidx.lifecycle.LiveData
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

/**
 * Hands a Retrofit call to LiveDataCall, with the body passed through as it is.
 */
class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {

    override fun responseType(): Type = responseType

    /**
     * The identity lambda passes each converted body on unchanged.
     */
    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> = LiveDataCall(call) { it }
}
