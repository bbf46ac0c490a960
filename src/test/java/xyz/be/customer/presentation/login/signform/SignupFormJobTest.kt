package xyz.be.customer.presentation.login.signform

import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import xyz.be.customer.Data
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/**
 * customer-app: the sign-up form (SignupFormFragment's view model, as Koin makes it) after a first
 * OTP login: its texts come from the backend, a form without a name is refused with the server's
 * message, a filled one signs the user up and keeps the session token, the name (the home's
 * greeting) and the e-mail.
 */
@RunWith(RobolectricTestRunner::class)
class SignupFormJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @Test
    fun theFormIsShownRefusedWithoutANameAndSignsUp() {
        val koin = GlobalContext.get()
        val token = backend.signIn()
        val form: SignupFormViewModel = koin.get()

        form.fetchSignupContent()
        assertEquals("Email", await { form.getSignupContent().value?.peekContent() }.labelEmail)

        form.updateUserProfile("", "lan@example.com", "", "1")
        assertEquals("Please enter your name.", await { form.getErrorMessage().value?.peekContent() })

        form.updateUserProfile("Nguyen Thi Lan", "lan@example.com", "", "1")
        assertEquals(token, await { form.getSuccessMessage().value?.peekContent() })
        assertEquals("Nguyen Thi Lan", Data.getUserData()?.userName)
        assertEquals("lan@example.com", Data.getUserData()?.userEmail)
    }
}
