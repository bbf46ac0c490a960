package xyz.be.transport

import org.junit.rules.ExternalResource
import xyz.be.backend.Backend

/**
 * The backend stand-in of one test class, as its class rule (`@get:ClassRule @JvmStatic val backend = BackendRule()`
 * in the companion): started, and the app's calls pointed at it (MyApplication reads the setting when it starts,
 * before @Before), then stopped after the class.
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

    /** Signs a customer in as the app does after the OTP screen; with [session], loads the user as the splash does. */
    fun signIn(phone: String = "0912345678", session: Boolean = true) = TransportJobs.signIn(server, phone, session)
}
