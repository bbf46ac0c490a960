package xyz.be.transport

import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import xyz.be.backend.Backend
import xyz.be.core.user.UserManager
import xyz.be.data.remote.ClientInfo
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result

/**
 * The backend stand-in of one test class, as its class rule (`@get:ClassRule @JvmStatic val backend = BackendRule()`
 * in the companion): started, and the app's calls pointed at it (MyApplication reads the setting when it starts,
 * before @Before), then stopped after the class. Code that reads the setting later may take it per test
 * (`@get:Rule val backend = BackendRule()`).
 */
class BackendRule : ExternalResource() {

    /** The running stand-in (a test that stopped it starts it again on its port and sets it here). */
    lateinit var server: Backend

    override fun before() {
        server = Backend.start()
        System.setProperty("be.backend", server.url())
    }

    override fun after() {
        System.clearProperty("be.backend")
        server.stop()
    }

    /**
     * Signs a customer in as the app does after the OTP screen; answers the session token. With [session], the user is
     * loaded as the splash does.
     */
    fun signIn(phone: String = "0912345678", session: Boolean = true): String {
        val koin = GlobalContext.get()
        koin.get<BeUserRepository>().requestOtp(phone, "+84", "VN", "login", "", true, 2)
        val login = koin.get<BeGeneralRepository>().verifyOtpForRegistration(
            server.lastOtp(phone),
            "VN",
            "+84",
            phone,
            "af-1"
        )
        val answer = JSONObject((login as Result.Success).data as String)
        val token = answer.getJSONObject("user_data").getString("access_token")
        val users = koin.get<UserManager>()
        users.updateToken(token)
        if (session) {
            users.refreshSession()
            check(users.isLoggedIn) { "not signed in" }
        }
        return token
    }

    /**
     * Gives core's gateway calls what the host app's start gives them: an OkHttpClient and the session's client info
     * (ClientInfoFactory) with [token] and [userId].
     */
    fun coreClient(token: String, userId: String) {
        loadKoinModules(module {
            single { OkHttpClient() }
            single<ClientInfoFactory> {
                object : ClientInfoFactory {
                    override fun create() = ClientInfo(
                        token, "fcm-1", "op-1", "client-1", userId, "", "", "", "", false, "", "", "en",
                        "device-1", "0", "Pixel", false, 0, "xyz.be.customer", "2.6.121", 836, "15", 35,
                        21.03, 105.85, "wifi", "Viettel", "ad-1", "session-1"
                    )
                }
            }
        })
    }
}
