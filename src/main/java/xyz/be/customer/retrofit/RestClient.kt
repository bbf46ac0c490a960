/*
 * Builds and holds the app's Retrofit 1 services as a process-wide singleton. Its init block
 * creates every service once, each on its own OkHttp client, and the getters return those
 * instances with nullable types. Request interceptors set what each service sends: apiService gets
 * the language as header and query parameter, generalService gets the access token and language,
 * and the map, payment and loyalty services get none. refreshServices rebuilds only generalService
 * and fills in a missing api or loyalty service.
 */
package xyz.be.customer.retrofit

import com.jakewharton.retrofit.Ok3Client
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit.Endpoint
import retrofit.RequestInterceptor
import retrofit.RestAdapter
import retrofit.converter.GsonConverter
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.MyApplication
import xyz.be.customer.retrofit.bemap.IMapService
import xyz.be.customer.retrofit.bemap.MapServiceImpl
import xyz.be.customer.retrofit.bemap.beMapApiService
import xyz.be.customer.utils.CustomInterceptor
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.data.remote.ClientInfoFactory

object RestClient : KoinComponent {

    private var loyaltyApiService: LoyaltyApiService? = null
    private var paymentApiService: NewPaymentApiService? = null
    private var mapApiService: beMapApiService? = null
    private var apiService: ApiService? = null
    private var mapService: IMapService? = null
    private var generalService: GeneralService? = null
    /**
     * Both resolve on first use, which happens inside init when createHttpClient reads
     * interceptor, so Koin must be started before RestClient is first touched.
     */
    private val interceptorLazy: Lazy<CustomInterceptor> = inject()
    private val clientInfoFactoryLazy: Lazy<ClientInfoFactory> = inject()
    private val clientInfoFactory get() = clientInfoFactoryLazy.value
    private val interceptor get() = interceptorLazy.value

    /**
     * Each call returns a new client with its own pool, so services share no connections; isSocket
     * only sets retryOnConnectionFailure, and every caller passes false.
     */
    private fun createHttpClient(isSocket: Boolean): OkHttpClient {
        val protocols: MutableList<Protocol> = ArrayList()
        protocols.add(Protocol.HTTP_2)
        protocols.add(Protocol.SPDY_3)
        // OkHttp requires HTTP_1_1 in the protocol list.
        protocols.add(Protocol.HTTP_1_1)
        // Keeps at most 3 idle connections, each for up to 300000 ms, which is 5 minutes.
        val connectionPool = ConnectionPool(3, 300000, TimeUnit.MILLISECONDS)
        return OkHttpClient.Builder()
            .connectionPool(connectionPool)
            .readTimeout((30).toLong(), TimeUnit.SECONDS)
            .connectTimeout((30).toLong(), TimeUnit.SECONDS)
            .writeTimeout((30).toLong(), TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .retryOnConnectionFailure(isSocket)
            .protocols(protocols)
            .build()
    }

    /**
     * Order matters: initMapService dereferences mapApiService and generalService with !!, so both
     * must be assigned first.
     */
    init {
        initApiService()
        initLoyaltyApiService()
        generalService = createRestService(
            "https://api.example/",
            GeneralService::class.java
        ) as GeneralService?
        initMapApiService()
        initMapService()
        initPaymentApiService()
    }


    private fun initMapApiService() {
        if (mapApiService == null) {
            val adapter = RestAdapter.Builder().setEndpoint(backendEndpoint("https://api.example/api/v1/be-map-services"))
                .setClient(Ok3Client(createHttpClient(false))).build()
            mapApiService = adapter.create(beMapApiService::class.java)
        }
    }

    /**
     * Keeps the generalService instance passed here even after refreshServices replaces the field.
     */
    private fun initMapService() {
        if (mapService == null) {
            mapService = MapServiceImpl(mapApiService!!, generalService!!)
        }
    }

    private fun initPaymentApiService() {
        if (paymentApiService == null) {
            val adapter = RestAdapter.Builder()
                .setEndpoint("https://api.example/api/v1/be-user-payment/customer")
                .setClient(Ok3Client(createHttpClient(false))).build()
            paymentApiService = adapter.create(NewPaymentApiService::class.java)
        }
    }
    /**
     * init api client
     */
    private fun initApiService() {
        // The null check makes this a no-op once built, including when refreshServices calls it.
        if (apiService == null) {
            val adapter =
                RestAdapter.Builder().setEndpoint(
                    "https://api.example/api/v1/be-autos"
                )
                    .setConverter(GsonConverter(GsonUtils.getGson()))
                    .setRequestInterceptor { request ->
                        addLocaleHeader(request)
                    }
                    .setClient(Ok3Client(createHttpClient(false))).build()
            apiService = adapter.create(ApiService::class.java)
        }
    }

    /**
     * The language is read on every request, so a locale change applies without rebuilding the
     * adapter.
     */
    private fun addLocaleHeader(request: RequestInterceptor.RequestFacade) {
        val locale = LocaleHelper.getLanguage(MyApplication.getInstance())
        request.addHeader("accept-language", locale)
        request.addQueryParam("locale", locale)
    }

    /**
     * Returns Any?, so callers cast to the requested interface.
     */
    private fun createRestService(first: String, restServiceClass: Class<*>): Any? {
        val adapter =
            RestAdapter.Builder().setEndpoint(backendEndpoint(first))
                .setConverter(GsonConverter(GsonUtils.getGson()))
                .setRequestInterceptor { request: RequestInterceptor.RequestFacade ->
                    addAuthHeaders(request)
                }
                .setClient(Ok3Client(createHttpClient(false))).build()
        return adapter.create(restServiceClass)
    }

    /** The address under the backend setting (MyApplication.backend), read on every request. */
    private fun backendEndpoint(url: String): Endpoint = object : Endpoint {
        override fun getUrl(): String = MyApplication.backend(url)
        override fun getName(): String = "default"
    }

    private fun addAuthHeaders(request: RequestInterceptor.RequestFacade) {
        // Client info is created per request, so the current token is used each time.
        val token = clientInfoFactory.create().accessToken
        if (!Utils.isEmpty(token)) { // skip the header when there is no token
            request.addHeader(
                "access_token", token
            )
        }
        request.addHeader("accept-language", LocaleHelper.getLanguage(MyApplication.getInstance()))
    }

    fun getApiService(): ApiService? {
        return apiService
    }

    fun getGeneralService(): GeneralService? {
        return generalService
    }

    fun getMapService(): IMapService? {
        return mapService
    }


    fun getLoyaltyApiService(): LoyaltyApiService? = loyaltyApiService


    /**
     * generalService is always replaced, while the null checks keep existing api and loyalty
     * services; map and payment services are untouched.
     */
    fun refreshServices() {
        initApiService()
        initLoyaltyApiService()
        generalService = createRestService(
            "https://api.example/",
            GeneralService::class.java
        ) as GeneralService?
    }

    fun initLoyaltyApiService() {
        if (loyaltyApiService == null) {
            val adapter = RestAdapter.Builder()
                .setEndpoint(backendEndpoint("https://api.example/api/v1/loyalty-api"))
                .setClient(Ok3Client(createHttpClient(false)))
                .build()
            loyaltyApiService = adapter.create(LoyaltyApiService::class.java)
        }
    }

}
