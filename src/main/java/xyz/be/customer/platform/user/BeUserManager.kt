/*
 * Keeps the user's session. It stores the device and access tokens through the credential store,
 * trades the access token for a login response, and caches configs and regions in three places: in
 * memory, in the shared Data holder and as JSON in their data stores. signIn runs the login,
 * config and region work as child coroutines inside runBlocking, so the caller blocks until all of
 * them finish or one fails. A mutex held during signIn lets awaitForProcessing block until sign-in
 * is done. restoreSession reloads the cached JSON, and signOut empties the user, the access token
 * and both caches.
 */
package xyz.be.customer.platform.user

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import xyz.be.model.user.User
import xyz.be.core.user.UserManager
import xyz.be.customer.Data
import xyz.be.customer.MyApplication
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.datastructure.ConfigData
import xyz.be.customer.datastructure.Configs
import xyz.be.customer.home.models.Region
import xyz.be.customer.datastructure.RegionData
import xyz.be.customer.retrofit.model.LoginResponse2
import xyz.be.customer.store.CredentialStore
import xyz.be.customer.store.UserConfigDataStore
import xyz.be.customer.store.UserRegionDataStore
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter
import xyz.be.utils.Logger
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.utils.exception.BeException

/**
 * The login request sends whatever userProfile holds, so updateToken or loadUser must run before
 * signIn.
 */
class BeUserManager(
    private val application: MyApplication,
    private val credentialStore: CredentialStore,
    private val userConfigDataStore: UserConfigDataStore,
    private val userRegionDataStore: UserRegionDataStore,
    private val userRepository: BeUserRepository,
    private val generalRepository: BeGeneralRepository,
    private val jsonConverter: JsonConverter
) : UserManager {

    /**
     * saveToken throws this when the store still has no device token after saving or clearing.
     */
    class NoDeviceProfileException : BeException("No device profile.")
    /**
     * updateToken throws this when the store has no access token after saving or clearing.
     */
    class NoUserProfileException : BeException("No user profile.")
    /**
     * fetchLoginResponse raises this and MaintenanceModeException from the matching
     * ApiResponseFlags error codes.
     */
    class InvalidAccessTokenException : BeException("Invalid Access Token")
    class MaintenanceModeException : BeException("Maintenance Mode")

    /**
     * Starts as an all-empty User. applyLoginResponse, loadUser and signOut replace it.
     */
    override var user = newEmptyUser()
        private set

    /**
     * A non-null value marks the session as logged in, and isLoggedIn, signIn and signRefresh
     * branch on it.
     */
    var loginResponse: LoginResponse2? = null
        private set

    /**
     * These hold the last fetched values. fetchConfigs and fetchRegions return them when a request
     * fails.
     */
    private var configs: Configs? = null
    private var regions: List<Region>? = null

    /**
     * deviceProfile holds the device token and userProfile the access token. getDeviceToken and
     * getToken return them unchanged.
     */
    private var deviceProfile = ""
    private var userProfile = ""

    private fun newEmptyUser(): User {
        return User(userIdentifier = "", accessToken = "", phoneNo = "", userId = "")
    }

    // Held while signing in so that awaitForProcessing() can wait for the sign-in to finish.
    private val mutex = Mutex()

    /**
     * With a login response already present, only the login request is re-run; otherwise a full
     * signIn runs. Any exception is logged and rethrown: the callers (the splash, the social login)
     * tell maintenance, a refused token and other failures apart by it.
     */
    override fun refreshSession() {
        try {
            if (loginResponse != null) {
                applyLoginResponse()
            } else {
                signIn()
            }
        } catch (e: Exception) {
            Logger.error("BeUserManager", "signRefresh", e)
            throw e
        }
    }

    fun signIn() {
        if (loginResponse != null) {
            Logger.debug("BeUserManager", "User is not signed out.")
            return
        }

        // tryLock does not suspend. If another caller already holds the mutex, sign-in proceeds
        // without waiting.
        val locked = mutex.tryLock()
        val exception = try {
            // The launched bodies never suspend, so they run one after another on this thread. If
            // one throws, the scope cancels the rest and runBlocking rethrows, so onUserSignedIn
            // runs only when all three succeed.
            runBlocking {
                launch { applyLoginResponse() }
                launch { cacheConfigs() }
                launch { cacheRegions() }
            }
            application.onUserSignedIn()
            null
        } catch (e: Exception) {
            e
        }
        // Only the caller that took the mutex releases it.
        if (locked) {
            mutex.unlock()
        }
        if (exception != null) {
            throw exception
        }
    }

    override fun saveToken(token: String?) {
        // An empty token means the stored one is used instead.
        if (!token.isNullOrEmpty()) {
            credentialStore.deviceToken = token
            credentialStore.save()
        } else {
            credentialStore.load()
        }

        // The token is read back from the store. An empty result throws before deviceProfile is
        // assigned, so on failure deviceProfile keeps its old value.
        val deviceToken = credentialStore.deviceToken
        if (deviceToken.isEmpty()) {
            throw NoDeviceProfileException()
        }
        deviceProfile = deviceToken
    }

    override fun updateToken(token: String?) {
        // An empty token means the stored one is used instead.
        if (!token.isNullOrEmpty()) {
            credentialStore.accessToken = token
            credentialStore.save()
        } else {
            credentialStore.load()
        }

        // As in saveToken, a failure here leaves userProfile unchanged.
        val accessToken = credentialStore.accessToken
        if (accessToken.isEmpty()) {
            throw NoUserProfileException()
        }
        userProfile = accessToken
    }

    /**
     * Copies the tokens and the stored user into memory. loginResponse is not touched, so
     * isLoggedIn does not change.
     */
    override fun loadUser() {
        credentialStore.load()
        userProfile = credentialStore.accessToken
        deviceProfile = credentialStore.deviceToken
        user = credentialStore.userData
    }

    override val token: String
        get() = userProfile

    override val deviceToken: String
        get() = deviceProfile

    /**
     * Only the access token is cleared. The stored device token and deviceProfile survive
     * sign-out.
     */
    override fun signOut() {
        loginResponse = null
        user = newEmptyUser()
        userProfile = ""

        credentialStore.userData = user
        credentialStore.accessToken = userProfile
        credentialStore.save()

        userConfigDataStore.content = ""
        userConfigDataStore.save()

        userRegionDataStore.content = ""
        userRegionDataStore.save()

        application.onUserSignedOut()
    }

    /**
     * Refreshes configs and regions without logging in again. Failures are logged, not thrown.
     */
    fun userDataRefresh() {
        try {
            runBlocking {
                launch { cacheConfigs() }
                launch { cacheRegions() }
            }
        } catch (e: Exception) {
            Logger.error("BeUserManager", "userDataRefresh", e)
        }
    }

    /**
     * The session in memory is out of date (a new access token was stored, the profile changed, or
     * the server refused the token): the login answer is forgotten, so the next refreshSession signs
     * in again with the stored token (a refused token then leads to the login screen).
     */
    override fun onSessionExpired() {
        clearSession()
    }

    /**
     * Forgets the session in memory (the login answer), so that the next refreshSession signs in
     * again with the stored access token. The stored tokens and user stay.
     */
    override fun clearSession() {
        loginResponse = null
    }

    /** Removes the stored user (the tokens stay) and the copy in memory. */
    override fun clearUserData() {
        user = newEmptyUser()
        credentialStore.userData = user
        credentialStore.save()
    }

    override fun restoreSession() {
        userConfigDataStore.load()
        // Only a non-null parse updates memory and Data; otherwise the earlier values stay.
        jsonConverter.fromJson(userConfigDataStore.content, Configs::class.java)?.let {
            configs = it
            Data.setConfigs(it)
        }

        userRegionDataStore.load()
        jsonConverter.fromJson(userRegionDataStore.content, Array<Region>::class.java)?.toList()?.let {
            regions = it
            Data.setRegions(it)
        }
    }

    override val isLoggedIn: Boolean
        get() = loginResponse != null

    override val isGuest: Boolean
        get() = userProfile.isNotEmpty()

    /**
     * lock suspends until signIn releases the mutex, and the mutex is then freed at once. If no
     * sign-in holds it, this returns immediately.
     */
    fun awaitForProcessing() {
        runBlocking {
            mutex.lock()
            if (mutex.isLocked) {
                mutex.unlock()
            }
        }
    }

    private fun fetchConfigs(): Configs {
        // Falls back to the last known configs when the request fails.
        val configs = when (val result = generalRepository.getActiveCities()) {
            is Result.Success -> {
                // A successful response without configs throws NullPointerException through !! and
                // does not use the fallback.
                jsonConverter.fromJson(result.data.toString(), ConfigData::class.java)?.configs!!
            }
            is Result.Error -> {
                // Before any fetch has succeeded this is null, and it reaches the throw below.
                this.configs
            }
        }
        if (configs == null) {
            throw BeException("Unable to retrieve ConfigData")
        }
        return configs
    }

    private fun fetchRegions(): List<Region> {
        // Falls back to the last known regions when the request fails.
        val regions = when (val result = generalRepository.getSubscriptionPlans()) {
            is Result.Success -> {
                // As in fetchConfigs, a response without regions throws instead of falling back.
                jsonConverter.fromJson(result.data.toString(), RegionData::class.java)?.regions!!
            }
            is Result.Error -> {
                this.regions
            }
        }
        if (regions == null) {
            throw BeException("Unable to retrieve RegionData")
        }
        return regions
    }

    private fun cacheConfigs() {
        // A failed fetch with no cached configs throws here, before memory, Data or the store is
        // changed.
        val configs = fetchConfigs()
        this.configs = configs
        Data.setConfigs(configs)

        // The same object is saved as JSON so that restoreSession can reload it later.
        userConfigDataStore.content = jsonConverter.toJson(configs)
        userConfigDataStore.save()
    }

    private fun cacheRegions() {
        val regions = fetchRegions()
        this.regions = regions
        Data.setRegions(regions)

        userRegionDataStore.content = jsonConverter.toJson(regions)
        userRegionDataStore.save()
    }

    private fun fetchLoginResponse(): LoginResponse2 {
        return when (val result = userRepository.loginWithToken(userProfile, application.getAppsFlyerUid())) {
            is Result.Success -> {
                jsonConverter.fromJson(result.data.toString(), LoginResponse2::class.java)!!
            }
            is Result.Error -> {
                // Maintenance and invalid-token codes get their own exception types. Other API
                // errors keep their message, other BeExceptions pass through, and anything else is
                // wrapped.
                when (val throwable = result.throwable) {
                    is BeApiErrorException -> {
                        throw when (throwable.errorCode) {
                            ApiResponseFlags.MAINTENANCE_MODE.flag -> MaintenanceModeException()
                            ApiResponseFlags.INVALID_ACCESS_TOKEN.flag -> InvalidAccessTokenException()
                            else -> BeException(throwable.message ?: "Unknown Be Api Error")
                        }
                    }
                    is BeException -> throw throwable
                    else -> throw BeException(throwable.message ?: "Unknown Error")
                }
            }
        }
    }

    private fun applyLoginResponse() {
        // loginResponse is set before the Data updates, so if those throw, isLoggedIn already
        // reports true.
        loginResponse = fetchLoginResponse()

        Data.setCustomerPickupDistance(loginResponse!!.customerPickupDistance.toDouble())
        Data.applyFeed(loginResponse!!.feed)

        // User data is optional in the response. Without it, user and the stored user keep their
        // earlier values.
        loginResponse?.userData?.let { userData ->
            Data.setUserData(userData)
            user = User(
                userIdentifier = userData.userId ?: "",
                accessToken = userProfile,
                phoneNo = userData.phoneNo ?: "",
                userName = userData.userName,
                userEmail = userData.userEmail,
                userImage = userData.userImage,
                userId = userData.userId ?: "",
            )
            credentialStore.userData = user
            credentialStore.save()
        }
    }
}
