/*
 * Drives BeUserRepository and BeGeneralRepository, resolved from the Koin graph that the
 * Robolectric app start builds, against the server that the class-wide BackendRule runs. setUp
 * adds an OkHttpClient and a ResultResolver single before resolving the repositories. Results are
 * read by casting Result to Success or Error, so the wrong case fails with a ClassCastException.
 * OTP codes come from backend.server.lastOtp, which means requestOtp must run first for that phone
 * number.
 */
package xyz.be.repository

import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import xyz.be.core.user.UserManager
import xyz.be.domain.entity.BannerInfoEntity
import xyz.be.domain.entity.UserEntity
import xyz.be.repository.utils.ResultResolver
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

/**
 * The gateway client as MyApplication joins it (buildDataRemoteComponents + buildDomainComponents),
 * against the backend stand-in. The host pieces of part customer-app come from a small module.
 */
@RunWith(RobolectricTestRunner::class)
class GatewayRepositoriesTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private lateinit var users: BeUserRepository
    private lateinit var general: BeGeneralRepository

    @Before
    fun setUp() {
        // Adds the two singles to the graph that is already running.
        loadKoinModules(module {
            single { OkHttpClient() }
            single { ResultResolver(false, null) }
        })
        // Koin picks the type to resolve from the lateinit field's declared type.
        users = GlobalContext.get().get()
        general = GlobalContext.get().get()
    }

    /**
     * Throws ClassCastException if the call succeeded or failed with some other throwable.
     */
    private fun apiError(result: Result<Any?>): BeApiErrorException =
        (result as Result.Error).throwable as BeApiErrorException

    /** The login screens' path: requestOtp, verifyOtpForRegistration, then the profile reload. */
    @Test
    fun otpLoginThenProfile() {
        TransportJobs.standAt(21.0285, 105.8542) // in Ha Noi
        val otpSent = users.requestOtp("0912345678", "+84", "VN", "login", "", true, 2)
        // The Success data is a raw JSON string, parsed here to read provider_name.
        assertEquals("sms", JSONObject((otpSent as Result.Success).data as String).getString("provider_name"))

        val login = general.verifyOtpForRegistration(
            backend.server.lastOtp("0912345678"),
            "VN",
            "+84",
            "0912345678",
            "af-1"
        )
        val user = JSONObject((login as Result.Success).data as String).getJSONObject("user_data")
        assertEquals("Ha Noi", user.getString("city"))
        // Later repository calls send this token, which is what makes the profile read below
        // succeed.
        GlobalContext.get().get<UserManager>().updateToken(user.getString("access_token"))

        // BeUserRepository.logout() is the repository's profile read (reload_my_profile), the
        // call MainViewModel.reloadProfile makes.
        val profile = (users.logout() as Result.Success).data as UserEntity
        // The country code is joined to the number without its leading 0: "+84" and "0912345678"
        // give "+84912345678".
        assertEquals("+84912345678", profile.phoneNumber)
        assertEquals("+84", profile.countryCode)
    }

    @Test
    fun serverErrorsReachTheCallerWithTheirMessage() {
        users.requestOtp("0987654321", "+84", "VN", "login", "", true, 2)
        // Picks a code that cannot match the one sent: "1111" if the OTP was "0000", otherwise
        // "0000".
        val wrong = if (backend.server.lastOtp("0987654321") == "0000") "1111" else "0000"
        val refused = apiError(general.verifyOtpForRegistration(wrong, "VN", "+84", "0987654321", "af-1"))
        // The server's error code and message arrive unchanged on the exception.
        assertEquals(406, refused.errorCode)
        assertEquals("The OTP is incorrect.", refused.message)

        // The server issued no such token, so the profile read fails with code 101.
        GlobalContext.get().get<UserManager>().updateToken("not-a-session")
        val expired = apiError(users.logout())
        assertEquals(101, expired.errorCode)
        assertEquals("Your session has expired. Please log in again.", expired.message)
    }

    @Test
    fun zoneBannersComeBackAsEntities() {
        // The cast to List<BannerInfoEntity> is unchecked, so a wrong element type would only fail
        // when an element is used.
        @Suppress("UNCHECKED_CAST")
        val banners = (general.getZoneInfo("be_home_additional_ads_1") as Result.Success).data as List<BannerInfoEntity>
        assertEquals(3, banners.size)
        assertTrue(banners.all { it.zoneId == "be_home_additional_ads_1" })
        // List equality compares in order, so this also checks the banners come back sorted by
        // their Long order field.
        assertEquals(listOf(1L, 2L, 3L), banners.map { it.order })
        // The English image link must start with the running server's url.
        assertTrue(banners[0].imageLink!!["en"].toString().startsWith(backend.server.url() + "/images/banners/"))
    }
}
