package xyz.be.customer.presentation.editProfile

import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import xyz.be.core.user.UserManager
import xyz.be.domain.entity.UserEntity
import xyz.be.repository.BeUserRepository
import xyz.be.transport.BackendRule
import xyz.be.utils.Result
import xyz.be.transport.TransportJobs.await

/**
 * customer-app: edit the profile through the screen's view model (as Koin makes it), against the
 * backend stand-in: a refused email shows the server's message, a valid edit is saved and the user
 * stays signed in.
 */
@RunWith(RobolectricTestRunner::class)
class EditProfileJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @Test
    fun aValidEditIsSavedAndARefusedOneShowsTheMessage() {
        val koin = GlobalContext.get()
        val users = koin.get<BeUserRepository>()
        val userManager = koin.get<UserManager>()
        val token = backend.signIn(session = false)
        val profile: EditProfileViewModel = koin.get()

        profile.updateUserProfile("Lan", "lan(at)example", "", "")
        assertEquals("The email lan(at)example is not valid.", await { profile.profileUpdateErrorData.value?.peekContent() })

        profile.updateUserProfile("Lan Nguyen", "lan@example.com", "", "")
        await { profile.profileUpdatedData.value?.peekContent() }
        assertEquals(token, userManager.token)
        // BeUserRepository.logout() is the repository's profile read (reload_my_profile).
        val saved = (users.logout() as Result.Success).data as UserEntity
        assertEquals("Lan Nguyen", saved.userName)
    }
}
