/*
 * Lets Retrofit service methods return LiveData<ApiResponse<X>>, handing X to LiveDataCallAdapter
 * as the body type.
 */
package team.opay.offline.acquirer.base.http.arch

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
            returnType: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
    ): CallAdapter<*, *>? {

        val containerType = getRawType(returnType)
        // Returning null lets Retrofit try its other adapter factories for non-LiveData return
        // types.
        if (containerType != LiveData::class.java) {
            return null
        }

        val resourceType = getParameterUpperBound(0, returnType as ParameterizedType)
        val rawResourceType = getRawType(resourceType)
        // Any other inner type, such as LiveData<User>, fails at setup.
        if (rawResourceType != ApiResponse::class.java) {
            throw IllegalArgumentException("type must be a resource")
        }

        // For example, LiveData<ApiResponse<User>> yields User, while a raw ApiResponse is
        // rejected below.
        if (resourceType is ParameterizedType) {
            val bodyType = getParameterUpperBound(0, resourceType)
            return LiveDataCallAdapter<Any>(bodyType)
        }
        throw IllegalArgumentException("resource must be parameterized")
    }
}
