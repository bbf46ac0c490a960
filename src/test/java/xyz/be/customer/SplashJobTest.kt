package xyz.be.customer

import androidx.test.core.app.ApplicationProvider
import java.net.URI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.backend.Backend
import xyz.be.backend.CustomerApp
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.customer.newHome.activity.MaintenanceActivity
import xyz.be.customer.presentation.login.LoginActivity
import xyz.be.repository.BeUserRepository
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/**
 * customer-app: the splash (the manifest's launcher) routes a new user to login, a signed-in user
 * to the main screen and, while the backend is under maintenance, to the maintenance screen; a start that fails
 * (backend down) shows its blocking dialog.
 */
@RunWith(RobolectricTestRunner::class)
class SplashJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private fun startSplashAndGetNext(): String? {
        val splash = Robolectric.buildActivity(SplashInitActivity::class.java).also { screens += it }.setup().get()
        val next = await { shadowOf(splash).nextStartedActivity }
        assertTrue(splash.isFinishing)
        return next.component?.className
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aNewUserIsSentToLogin() {
        assertEquals(LoginActivity::class.java.name, startSplashAndGetNext())
    }

    @Test
    fun aSignedInUserIsSentToTheMainScreen() {
        backend.signIn(session = false)
        GlobalContext.get().get<BeUserRepository>().registerUser("Lan", "lan@example.com", "", "1")
        assertEquals(MainActivity::class.java.name, startSplashAndGetNext())
    }

    @Test
    fun aRestartKeepsTheCustomerSignedIn() {
        backend.signIn(session = false)
        GlobalContext.get().get<BeUserRepository>().registerUser("Lan", "lan@example.com", "", "1")
        // The app starts again as a new process would: a new start, a new session in memory, the stored user on disk.
        ApplicationProvider.getApplicationContext<MyApplication>().onCreate()
        assertEquals(MainActivity::class.java.name, startSplashAndGetNext())
    }

    @Test
    fun aMaintenanceAnswerSendsTheUserToTheMaintenanceScreen() {
        backend.signIn(session = false)
        CustomerApp.of(backend.server).maintenance(true)
        try {
            assertEquals(MaintenanceActivity::class.java.name, startSplashAndGetNext())
        } finally {
            CustomerApp.of(backend.server).maintenance(false)
        }
    }

    @Test
    fun aFailedStartShowsTheBlockingDialog() {
        backend.signIn(session = false)
        val port = URI(backend.server.url()).port
        backend.server.stop()
        try {
            val splash = Robolectric.buildActivity(SplashInitActivity::class.java).also { screens += it }.setup().get()
            await { splash.supportFragmentManager.findFragmentByTag("BeDialog") }
            assertNull(shadowOf(splash).nextStartedActivity)
            assertFalse(splash.isFinishing)
        } finally {
            backend.server = Backend.start(port)
        }
    }
}
