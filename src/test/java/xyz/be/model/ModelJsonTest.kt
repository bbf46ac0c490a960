/*
 * Checks that the app's API models parse server-shaped JSON through the real Retrofit services,
 * with no network. setUp registers an OkHttp client in Koin whose interceptor stores each request
 * body in sent, keyed by path, and answers from replies. The tests then resolve services through
 * service() and check the parsed fields, the defaults for keys the reply leaves out, and what was
 * sent. One test uses reflection to open RetrofitFactory's Moshi and checks that it picks the
 * committed generated adapter for every model. The last test checks EngagementStatus code mapping,
 * both directly and through a plain Gson.
 */
package xyz.be.model

import com.google.gson.Gson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import retrofit2.converter.moshi.MoshiConverterFactory
import xyz.be.core.data.remote.ApiServices
import xyz.be.core.data.remote.ApiServicesAny
import xyz.be.core.data.remote.GeneralServices
import xyz.be.core.data.remote.RetrofitFactory
import xyz.be.core.data.remote.beMapApiService
import xyz.be.core.ui.tipfordriver.data.TipDetailRequestParams
import xyz.be.model.direction.DirectionRequestBody
import xyz.be.model.direction.PurposeDirection
import xyz.be.model.presetmessage.ClientInfo
import xyz.be.model.presetmessage.PresetMessageGetParams
import xyz.be.model.remote.request.BaseRequest
import xyz.be.model.remote.request.MenusLiveTrackingRequest
import xyz.be.model.remote.request.NewPaymentRequest
import xyz.be.model.remote.request.padconfig.PadConfigRequest
import xyz.be.model.type.EngagementStatus
import java.io.File
import java.lang.reflect.ParameterizedType

/**
 * The API models as the app reads them: the Retrofit services that core's Koin module builds with
 * RetrofitFactory (Moshi with the committed generated adapters, Gson for the map service), over an
 * OkHttp client that answers with server-shaped JSON.
 */
@RunWith(RobolectricTestRunner::class)
class ModelJsonTest {

    /**
     * Request body text by encoded URL path, filled by the interceptor. A second call to the same
     * path overwrites the first, so each check reads the latest body for its endpoint.
     */
    private val sent = mutableMapOf<String, String>()

    /**
     * Reply JSON by path suffix. Some replies add keys the models may not declare, such as extra,
     * and leave out others, such as eta, so the assertions also cover ignored and defaulted
     * fields.
     */
    private val replies = mapOf(
        "/delivery_tracking" to """{"flag":143,"latitude":10.77,"longitude":106.7,"eta_range":"5-7",
            "engagementStatus":14,"is_perfect_ride":true,"perfect_latitude":10.7,"perfect_longitude":106.6,
            "deliveries":[{"delivery_id":9001,"status":1,"priority":2},null],"insurance":null,"extra":{"a":[1]}}""",
        "/get_trip_tip_detail" to """{"code":0,"tip_detail":{"amount":10000,"status":1},"tip_available":true,
            "tip_suggestion":[{"amount":5000,"id":1,"image":"a.png","is_favorite":true},{"amount":10000,"id":2}]}""",
        "/get_all_preset_messages" to """{"flag":143,"limit_per_service":5,"data":[{"id":"m1","message":"I'm here",
            "service_type":1,"image_size":{"width":40,"height":20}},{"id":"m2","message":"Wait"}]}""",
        "/display_payment_matrix" to """{"flag":143,"data":[{"display_name":"Cash","payment_method":1,"type":"cash"},
            {"display_name":"Wallet","payment_method":3,"is_linked":true,"e_wallet_data":{"id":"w1","phone":"0912"},
            "data":[{"display_name":"Link card","payment_method":4,"type":"card"}]}]}""",
        "/directions" to """{"flag":143,"direction":{"routes":[{"separated_polyline":
            [{"color":"#FF0000","points":"_p~iF~ps|U_ulLnnqC_mqNvxq`@"}]}]}}""",
        "/price_informations" to """{"flag":143,"prices":[{"fee_type":"Delivery fee","items":[
            {"name":"Base fare","value":"15,000"},{"name":"Per km","value":"5,000"}]}]}""",
    )

    /**
     * Runs before each test, so each test gets a fresh interceptor and client; the sent map is not
     * cleared between calls.
     */
    @Before
    fun setUp() {
        // The interceptor never calls chain.proceed, so no request leaves the process; every call
        // gets a synthetic 200 response.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val path = request.url.encodedPath
            // Writes the request body into an okio Buffer to read it back as text; a request
            // without a body is stored as an empty string.
            sent[path] = Buffer().also { request.body?.writeTo(it) }.readUtf8()
            // Picks the first replies key that the path ends with. A path that matches no key
            // throws NoSuchElementException, which fails the call.
            val json = replies.entries.first { path.endsWith(it.key) }.value
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(json.toResponseBody("application/json".toMediaType())).build()
        }.build()
        // Puts the intercepting client into the running Koin context; every service call below
        // depends on it.
        loadKoinModules(module { single { client } })
    }

    /**
     * Resolves T from the global Koin context, so Koin must already be started and hold a
     * definition for T, or this throws.
     */
    private inline fun <reified T : Any> service(): T = GlobalContext.get().get()

    /** Each committed XJsonAdapter is the one that the app's Moshi picks for X. */
    @Test
    fun appMoshiUsesCommittedAdapters() {
        // createMoshiConverterFactory is private, so it is opened by reflection and invoked on the
        // RetrofitFactory object itself.
        val factory = RetrofitFactory::class.java.getDeclaredMethod("createMoshiConverterFactory")
            .apply { isAccessible = true }.invoke(RetrofitFactory)
        // Reads the private moshi field of Retrofit's converter factory, so the check sees the
        // exact Moshi instance the app uses.
        val moshi = MoshiConverterFactory::class.java.getDeclaredField("moshi")
            .apply { isAccessible = true }.get(factory) as Moshi
        val url = RetrofitFactory::class.java.getResource("RetrofitFactory.class")!!
        // Walks up from the class file to the class output root. RetrofitFactory's package has
        // five segments, so index 0 is the file, indices 1 to 5 are remote, data, core, be and
        // xyz, and index 6 is the root.
        val root = generateSequence(File(url.toURI())) { it.parentFile }.elementAt(6)
        // Skips names containing '$' so nested and anonymous classes are left out. Each relative
        // path becomes a class name, for example xyz/be/model/FooJsonAdapter.class becomes
        // xyz.be.model.FooJsonAdapter.
        val adapters = root.walk().filter { it.name.endsWith("JsonAdapter.class") && '$' !in it.name }
            .map { Class.forName(it.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.')) }
            .filter { JsonAdapter::class.java.isAssignableFrom(it) }.toList()
        // An empty or tiny list would let the check below pass without testing anything, for
        // example when the walk starts at the wrong directory.
        assertTrue(adapters.size > 150)
        val wrong = adapters.filter { adapter ->
            val model = (adapter.genericSuperclass as ParameterizedType).actualTypeArguments[0]
            // Flags a model when the adapter Moshi returns for it does not describe itself as a
            // generated adapter.
            !moshi.adapter<Any>(model).toString().startsWith("GeneratedJsonAdapter(")
        }
        // Comparing against an empty list makes a failure print the classes with the wrong
        // adapter.
        assertEquals(emptyList<Class<*>>(), wrong)
    }

    /** Live tracking, tips, preset messages and payment options through Moshi; directions through Gson. */
    @Test
    fun apiModelsComeBackWithTheirFields() = runBlocking {
        val api = service<ApiServices>()
        val general = service<GeneralServices>()

        // Session 77 and token tk are checked below in the serialized body, which must use the
        // snake_case keys.
        val tracking = api.menusLiveTracking(MenusLiveTrackingRequest(77, 5, BaseRequest(accessToken = "tk")))
            .await().body()!!
        assertTrue(sent.entries.first { it.key.endsWith("/delivery_tracking") }.value
            .let { "\"session_id\":77" in it && "\"access_token\":\"tk\"" in it })
        assertEquals(143, tracking.flag)
        // The reply's engagementStatus of 14 must map to ARRIVED.
        assertEquals(EngagementStatus.ARRIVED, EngagementStatus.getStatusByValue(tracking.engagementStatus))
        assertEquals("5-7", tracking.etaRange)
        // eta is absent from the reply, so it stays null.
        assertNull(tracking.eta)
        assertNull(tracking.insurance)
        assertTrue(tracking.isPerfectRideState())
        assertEquals(9001L, tracking.deliveries!![0]!!.deliveryId)
        // The first delivery has no latitude key, yet the model reports 0.0 rather than null.
        assertEquals(0.0, tracking.deliveries!![0]!!.latitude!!, 0.0)
        // A null element in the deliveries array stays a null element of the list rather than
        // being dropped.
        assertNull(tracking.deliveries!![1])

        val tip = api.getTipDetail(TipDetailRequestParams(5)).await().body()!!
        assertEquals(10000, tip.tipDetail!!.amount)
        assertTrue(tip.tipAvailable)
        assertNull(tip.tipUi)
        // The first suggestion has is_favorite true and the second leaves it out, so highlighted
        // is expected to be true, then null.
        assertEquals(listOf(true, null), tip.tipSuggestion!!.map { it.highlighted })

        // getPresetMessage returns the parsed body directly, without await() or body().
        val preset = general.getPresetMessage(PresetMessageGetParams(1, 1, ClientInfo("en")))
        assertEquals(5, preset.limitPerService)
        assertEquals(listOf("I'm here", "Wait"), preset.data!!.map { it.message })
        assertEquals(40, preset.data!![0].imageSize!!.width)
        // The second message has no image_size, so imageSize stays null.
        assertNull(preset.data!![1].imageSize)

        val payment = general.fetchNewWalletForDelivery("tk", NewPaymentRequest("delivery", isVd = false))
            .await().body()!!
        // Destructuring needs at least two payment modes; the reply lists Cash first and Wallet
        // second.
        val (cash, wallet) = payment.paymentModes!!
        assertEquals(143, payment.flag)
        assertEquals("Cash" to 1, cash.displayName to cash.paymentMethod)
        // Cash has no is_linked key, yet isLinked must read false.
        assertFalse(cash.isLinked!!)
        assertNull(cash.eWalletData)
        assertEquals("w1", wallet.eWalletData!!.id)
        assertNull(wallet.eWalletData!!.tenor)
        // The wallet's nested data array is read as addPaymentMethods and must hold exactly the
        // one card entry.
        assertEquals("card", wallet.addPaymentMethods!!.single().type)

        // Goes through the map service, which uses Gson rather than Moshi.
        val direction = service<beMapApiService>()
            .getDirection(DirectionRequestBody(purpose = PurposeDirection.DRAW)).await().body()!!
        // PurposeDirection.DRAW must be sent as the lowercase string draw.
        assertTrue(sent.entries.first { it.key.endsWith("/directions") }.value.contains("\"purpose\":\"draw\""))
        // Each single() also requires exactly one route and exactly one polyline segment.
        val polyline = direction.direction!!.routes!!.single().separatedPolyline!!.single()
        assertEquals("#FF0000", polyline.color)
        // size() and latLng come from the points string; only the point count and the first
        // coordinate are checked, each within 1e-9.
        assertEquals(3, polyline.size())
        assertEquals(38.5, polyline.latLng[0].latitude, 1e-9)
        assertEquals(-120.2, polyline.latLng[0].longitude, 1e-9)
    }

    /** A price information reply keeps its fee groups. */
    @Test
    fun priceInformationKeepsItsFeeGroups() = runBlocking {
        // The reply's prices array is read as fees, and each fee_type is read as title.
        val prices = service<ApiServicesAny>().getPriceInfo(PadConfigRequest(10.77, 106.7)).await().body()!!
        assertEquals(143, prices.flag)
        val fee = prices.fees!!.single()
        assertEquals("Delivery fee", fee.title)
        assertEquals(listOf("Base fare", "Per km"), fee.items!!.map { it.name })
    }

    /** Each price of a fee group keeps its value. */
    @Test
    fun priceInformationKeepsEachPriceValue() = runBlocking {
        val prices = service<ApiServicesAny>().getPriceInfo(PadConfigRequest(10.77, 106.7)).await().body()!!
        // Values are kept as the server's strings, thousands separators included, not parsed as
        // numbers.
        assertEquals(listOf("15,000", "5,000"), prices.fees!!.single().items!!.map { it.value })
    }

    /** Server codes map to their statuses, directly and through Gson; unknown codes give null. */
    @Test
    fun engagementStatusMapsServerValues() {
        assertEquals(EngagementStatus.REQUESTED, EngagementStatus.getStatusByValue(0))
        assertEquals(EngagementStatus.ARRIVED, EngagementStatus.getStatusByValue(14))
        assertEquals(EngagementStatus.REJECTED_BY_SYSTEM, EngagementStatus.getStatusByValue(8))
        // 9 is not mapped, so the lookup gives null rather than throwing; a null code also gives
        // null.
        assertNull(EngagementStatus.getStatusByValue(9))
        assertNull(EngagementStatus.getStatusByValue(null))

        val gson = Gson()
        assertEquals(EngagementStatus.ENDED, gson.fromJson("3", EngagementStatus::class.java))
        // Gson reads a code written either as a bare number or as a quoted string, returns null
        // for an unknown code, and writes a status back as its quoted code.
        assertEquals(EngagementStatus.ARRIVED, gson.fromJson("\"14\"", EngagementStatus::class.java))
        assertNull(gson.fromJson("9", EngagementStatus::class.java))
        assertEquals("\"5\"", gson.toJson(EngagementStatus.CANCELLED_BY_CUSTOMER))
    }
}
