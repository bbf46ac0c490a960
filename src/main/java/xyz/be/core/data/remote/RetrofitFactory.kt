/*
 * Builds the app's Retrofit clients. Each one gets its own base URL, the caller's OkHttpClient, a
 * coroutine call adapter for Deferred returns and a JSON converter. Every call builds a new
 * Retrofit and a new Moshi, so each service is best created once and reused. All Moshi-based
 * clients share the same setup, so IdJsonAdapter applies to each of them.
 */
package xyz.be.core.data.remote

import androidx.compose.runtime.internal.StabilityInferred
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import xyz.be.customer.MyApplication
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@StabilityInferred(parameters = 1)
object RetrofitFactory {
    /**
     * KotlinJsonAdapterFactory is added last and handles Kotlin classes by reflection when no
     * earlier adapter covers the type.
     */
    private fun createMoshiConverterFactory(): MoshiConverterFactory = Moshi.Builder()
        .add(IdJsonAdapter)
        .add(KotlinJsonAdapterFactory())
        .build()
        .let {
            MoshiConverterFactory.create(it)
        }

    fun createApiServices(httpClient: OkHttpClient): ApiServices {
        // Retrofit rejects a base URL that does not end with a slash. Relative endpoint paths are
        // appended to it.
        return Retrofit.Builder()
            .baseUrl(MyApplication.backend("https://api.example/api/v1/autos/"))
            .client(httpClient)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(createMoshiConverterFactory())
            .build()
            .create(ApiServices::class.java)
    }

    fun createApiServicesAny(httpClient: OkHttpClient): ApiServicesAny {
        return Retrofit.Builder()
            .baseUrl(MyApplication.backend("https://api.example/anywhere/"))
            .client(httpClient)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(createMoshiConverterFactory())
            .build()
            .create(ApiServicesAny::class.java)
    }
    fun createBeMapApiService(httpClient: OkHttpClient): beMapApiService {
        return Retrofit.Builder()
            .baseUrl(MyApplication.backend("https://api.example/api/v1/map-services/"))
            .client(httpClient)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(createMoshiConverterFactory())
            .build()
            .create(beMapApiService::class.java)
    }

    fun createGeneralServices(httpClient: OkHttpClient) : GeneralServices {
        return Retrofit.Builder()
            .baseUrl(MyApplication.backend("https://api.example/api/v1/"))
            .client(httpClient)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(createMoshiConverterFactory())
            .build()
            .create(GeneralServices::class.java)
    }
}
