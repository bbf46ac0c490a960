/*
 * Backs the profile-editing screen: getters read current values from userManager or from Data, and
 * each action runs a repository call inside launchIoInViewModel. Every action posts loading true,
 * turns Result.Success into a one-shot event and Result.Error into either the API error message or
 * a numeric generalError code, then posts loading false. After a successful image or profile
 * update the session is expired and refreshed, so later getter calls return the server's new
 * values. Profile updates also copy the resulting name and email into padUserRepository.
 */
package xyz.be.customer.presentation.editProfile

import androidx.lifecycle.LiveData
import xyz.be.utils.Once
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.user.UserManager
import xyz.be.customer.Data
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class EditProfileViewModel(
    private val userManager: UserManager,
    private val beUserRepository: BeUserRepository,
    private val beGeneralRepository: BeGeneralRepository,
    private val padUserRepository: UserRepository
) : ViewModel() {

    /**
     * Each outcome pairs a private MutableLiveData, posted from background coroutines, with a
     * read-only LiveData for observers; values are wrapped in Once.
     */
    private val profileUpdated = MutableLiveData<Once<Any>>()
    val profileUpdatedData: LiveData<Once<Any>> get() = profileUpdated

    private val profileUpdateError = MutableLiveData<Once<String>>()
    val profileUpdateErrorData: LiveData<Once<String>> get() = profileUpdateError

    private val imageUpdated = MutableLiveData<Once<Any>>()
    val imageUpdatedData: LiveData<Once<Any>> get() = imageUpdated

    private val imageUpdateError = MutableLiveData<Once<String>>()
    val imageUpdateErrorData: LiveData<Once<String>> get() = imageUpdateError

    private val emailVerified = MutableLiveData<Once<String>>()
    val emailVerifiedData: LiveData<Once<String>> get() = emailVerified

    private val emailVerifyError = MutableLiveData<Once<String>>()
    val emailVerifyErrorData: LiveData<Once<String>> get() = emailVerifyError

    private val accountDeleteAvailable = MutableLiveData<Once<Any>>()
    val accountDeleteAvailableData: LiveData<Once<Any>> = accountDeleteAvailable

    private val accountDeleteError = MutableLiveData<Once<String>>()
    val accountDeleteErrorData: LiveData<Once<String>> = accountDeleteError

    private val deleteCodeConfirmed = MutableLiveData<Once<Int>>()
    val deleteCodeConfirmedData: LiveData<Once<Int>> = deleteCodeConfirmed

    private val deleteCodeError = MutableLiveData<Once<String>>()
    val deleteCodeErrorData: LiveData<Once<String>> = deleteCodeError

    /**
     * Non-API failures post a per-action code: 1 for image or profile update, 2 for the deletion
     * availability check, 3 for deletion confirmation, 4 for email verification.
     */
    private val generalError = MutableLiveData<Once<Int>>()
    val generalErrorData: LiveData<Once<Int>> = generalError

    private val loading = MutableLiveData<Boolean>()
    val loadingData: LiveData<Boolean> = loading

    /**
     * The name, email, image and phone getters read userManager.user on each call, so they follow
     * session refreshes; a null user gives empty strings.
     */
    fun getEmail(): String = userManager.user?.userEmail.orEmpty()

    fun isEmailVerified(): Boolean = hasVerifiedEmail

    fun getUserImage(): String = userManager.user?.userImage.orEmpty()

    fun getName(): String = userManager.user?.userName.orEmpty()

    /**
     * phoneNo is split into its first three characters and the rest, e.g. "+84912345678" gives
     * "+84" here and "912345678" below; substring throws when there are fewer than three
     * characters, and the fallback is returned.
     */
    fun getCountryCode(): String = try {
        userManager.user?.phoneNo.orEmpty().substring(0, 3)
    } catch (e: Exception) {
        "+84"
    }

    fun getPhoneNumber(): String = try {
        userManager.user?.phoneNo.orEmpty().substring(3)
    } catch (e: Exception) {
        "900000000"
    }

    fun getDob() = birthDate

    fun isPinSet() = pinExists

    /**
     * These three are read from Data once, during construction, so getDob, isEmailVerified and
     * isPinSet keep those values even after updates made here.
     */
    private val birthDate: String = Data.getUserData()?.dob ?: ""

    /**
     * Only a status equal to 1 counts as verified; missing user data gives false.
     */
    private val hasVerifiedEmail: Boolean = Data.getUserData()?.emailVerificationStatus == 1

    private val pinExists: Boolean = Data.getUserData()?.isPinExist == true

    fun requestVerifyEmail() = launchIoInViewModel {
        loading.postValue(true)
        // Success data becomes the event text through toString, or "" when it is null.
        when (val response = beUserRepository.getReferralCode()) {
            is Result.Success -> emailVerified.postEvent(response.data?.toString() ?: "")
            is Result.Error -> {
                when (val exception = response.throwable) {
                    is BeApiErrorException -> {
                        emailVerifyError.postEvent(exception.message ?: "")
                    }
                    else -> {
                        generalError.postEvent(4)
                    }
                }
            }
        }
        loading.postValue(false)
    }

    fun updateUserImage(newUserImagePath: String) = launchIoInViewModel {
        loading.postValue(true)
        when (val response = beUserRepository.updateProfileImage(newUserImagePath)) {
            is Result.Success -> {
                // Expiring and then refreshing the session reloads the user, so getUserImage posts
                // the new image; the event is posted even if the refresh failed.
                userManager.onSessionExpired()
                // The user's data is loaded again (a sign-in with the stored token); a failed load keeps the old data.
                runCatching { userManager.refreshSession() }
                imageUpdated.postEvent(getUserImage())
            }
            is Result.Error -> {
                when (val exception = response.throwable) {
                    is BeApiErrorException -> {
                        imageUpdateError.postEvent(exception.message ?: "")
                    }
                    else -> {
                        generalError.postEvent(1)
                    }
                }
            }
        }
        loading.postValue(false)
    }

    /**
     * Each field is first compared with the current value: keeping the name "An" while changing
     * the email sends "" and the new email. The phone is compared with the current country code
     * prepended, so "912345678" against a stored "+84912345678" sends "". The fourth argument is
     * always "" and the birthday is always sent.
     */
    fun updateUserProfile(
        newName: String,
        newEmail: String,
        newPhone: String,
        newBirthDay: String
    ) = launchIoInViewModel {
        loading.postValue(true)
        // unchanged values are sent as empty strings
        when (val response = beUserRepository.updateProfile(
            if (newName == getName()) "" else newName,
            if (newEmail == getEmail()) "" else newEmail,
            (getCountryCode() + newPhone).let { if (it == userManager.user?.phoneNo.orEmpty()) "" else it },
            "",
            newBirthDay
        )) {
            is Result.Success -> {
                userManager.onSessionExpired()
                // Loaded again as above, so the profile header and this screen show the saved name and email.
                runCatching { userManager.refreshSession() }

                // update username and email to pad repository
                padUserRepository.saveUsername(getName())
                // These read userManager after the refresh, so the copies match whatever user data
                // it left.
                padUserRepository.saveEmail(getEmail())

                profileUpdated.postEvent(Unit)
            }
            is Result.Error -> {
                when (val exception = response.throwable) {
                    is BeApiErrorException -> {
                        profileUpdateError.postEvent(exception.message ?: "")
                    }
                    else -> {
                        generalError.postEvent(1)
                    }
                }
            }
        }
        loading.postValue(false)
    }

    fun checkAccountDeleteAvailability() = launchIoInViewModel {
        loading.postValue(true)

        // Any success, whatever its data, marks deletion as available.
        when (val response = beGeneralRepository.getSavedAddressList()) {
            is Result.Success -> {
                accountDeleteAvailable.postEvent(Unit)
            }
            is Result.Error -> {
                when (val exception = response.throwable) {
                    is BeApiErrorException -> {
                        accountDeleteError.postEvent(exception.message ?: "")
                    }
                    else -> {
                        generalError.postEvent(2)
                    }
                }
            }
        }

        loading.postValue(false)
    }

    fun confirmAccountDeletion(pinToken: String) = launchIoInViewModel {
        loading.postValue(true)

        when (val response = beGeneralRepository.verifyPin(pinToken)) {
            is Result.Success -> {
                // Null or non-numeric data posts 0; a numeric value such as 2.0 is truncated to 2.
                deleteCodeConfirmed.postEvent((response.data as? Number)?.toInt() ?: 0)
            }
            is Result.Error -> {
                when (val exception = response.throwable) {
                    is BeApiErrorException -> {
                        deleteCodeError.postEvent(exception.message ?: "")
                    }
                    else -> {
                        generalError.postEvent(3)
                    }
                }
            }
        }

        loading.postValue(false)
    }
}
