package xyz.be.customer

import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/**
 * customer-app: change language through the screen's view model (as Koin makes it), against the
 * backend stand-in: a signed-in user's choice is taken, without a session it fails (the screen
 * then offers a retry).
 */
@RunWith(RobolectricTestRunner::class)
class ChangeLanguageJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @Test
    fun theChosenLanguageIsSentForTheSignedInUserOnly() {
        val koin = GlobalContext.get()
        val language: ChangeLanguageViewModel = koin.get()
        language.changeLanguage("en")
        assertEquals("en", (await { language.languageChangeFailed().value?.peekContent() } as ChangeLanguageFailed).locale)

        backend.signIn(session = false)
        language.changeLanguage("en")
        assertEquals("en", (await { language.languageChanged().value?.peekContent() } as ChangeLanguageSucceeded).locale)
    }
}
