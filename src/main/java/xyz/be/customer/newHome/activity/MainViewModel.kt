/*
 * Backs the new home screen by running repository calls on an IO coroutine through
 * launchIoInViewModel and publishing the results through private MutableLiveData fields, each
 * exposed as a read-only LiveData. Each public method is independent: it calls one repository
 * method, branches on Result.Success or Result.Error, and either parses the JSON string with
 * jsonConverter or passes the data on unchanged. Beyond the LiveData, shared state is limited to
 * three things. lastRawData lets fetchActiveSessions skip re-posting unchanged raw data. The
 * AppData bottom bar is a cache. fetchJob holds the pending unread-count request, so a new call or
 * cancelFetchJob can stop it.
 */
package xyz.be.customer.newHome.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import xyz.be.common.launchIoInViewModel
import xyz.be.common.withMain
import xyz.be.customer.Data
import xyz.be.customer.home.models.VersionData
import xyz.be.customer.newHome.model.ActiveSessionList
import xyz.be.customer.newHome.model.BottomBar
import xyz.be.customer.newHome.model.BottomBarIcon
import xyz.be.customer.newHome.model.SessionType
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.retrofit.model.VersionResponse
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter
import xyz.be.utils.Logger
import xyz.be.utils.Result
import xyz.be.domain.entity.UserEntity
import xyz.be.data.remote.dto.TotalUnreadNotificationResponse

class MainViewModel(private val beGeneralRepository: BeGeneralRepository,private val userRepository: BeUserRepository,private val jsonConverter: JsonConverter) : ViewModel(){
    private val updateLiveData=MutableLiveData<VersionData>()
    val updateData: LiveData<VersionData> = updateLiveData
    private val biometricLiveData=MutableLiveData<Any>()
    val biometricData: LiveData<Any> = biometricLiveData
    private val bottomBarIconLiveData=MutableLiveData<List<BottomBarIcon>>()
    val bottomIconsLiveData : LiveData<List<BottomBarIcon>> = bottomBarIconLiveData
    private val fetchInitialActiveSessionsLiveData=MutableLiveData<ActiveSessionList>()
    val activeSessionsLiveData : LiveData<ActiveSessionList> = fetchInitialActiveSessionsLiveData
    // Raw JSON of the last successfully parsed active sessions response
    private var lastRawData: String? = null
    private val sessionDataLiveData = MutableLiveData<Any>()
    val sessionData: LiveData<Any> = sessionDataLiveData
    /**
     * Holds only the unread-notification job started by fetchTotalUnreadNotification; coroutines
     * from the other methods are not tracked here.
     */
    private var fetchJob: Job? = null
    private val unreadCountLiveData = MutableLiveData<Int>()
    val unreadCountData: LiveData<Int> = unreadCountLiveData



    /**
     * Plain string equality, so any change in whitespace or field order in the response counts as
     * new data.
     */
    private fun compareRawData(newRawData: String, oldRawData: String): Boolean {
        return newRawData == oldRawData
    }

    /**
     * Calls userRepository.logout and, on success, copies the returned name, phone, email, image,
     * country code, birth date and verification status into the object from Data.getUserData(). The copy
     * runs on the main thread and is skipped when that call yields null. A null verification
     * status is stored as 0, and errors are ignored.
     */
    fun reloadProfile() {
        launchIoInViewModel {
            val result= userRepository.logout()
            if(result is Result.Success){
                val profile = result.data as UserEntity
                withMain {
                    Data.getUserData()?.apply {
                        userName= profile.userName
                        phoneNo= profile.phoneNumber
                        userEmail= profile.userEmail
                        userImage= profile.userImage
                        countryCode= profile.countryCode
                        dob= profile.dob
                        emailVerificationStatus=profile.emailVerificationStatus ?: 0 }
                }
            }
        }
    }

    fun trackInTrip() {
        launchIoInViewModel {
            when(val response= beGeneralRepository.getDriverRating()){
                is Result.Success->{
                }
                is Result.Error->{
                    // Only failures produce output; a successful response is not used.
                    Logger.e("MainViewModel","trackInTrip failed by ${response.throwable}")
                }
            }
        }
    }


    fun cancelFetchJob() {
        fetchJob?.cancel()
        fetchJob = null
    }

    /**
     * Posts a VersionData in both branches, so observers always get a value. That value is the
     * parsed versionData on success, or a default VersionData when the call fails, parsing returns
     * null or the response has no versionData.
     */
    fun checkAppUpdate(){
        launchIoInViewModel {
            when(val response= beGeneralRepository.getFavoriteDrivers()){
                is Result.Success ->{
                    val update=jsonConverter.fromJson(response.data as String,VersionResponse::class.java)
                    updateLiveData.postValue(update?.versionData ?: VersionData())
                }
                is Result.Error->{
                    updateLiveData.postValue(VersionData())
                }
            }
        }
    }

    fun checkBiometric(){
        launchIoInViewModel{
            when(val response= beGeneralRepository.getHomeScreenConfig()){
                is Result.Success->{
                   // The raw response data is forwarded unparsed, typed as Any.
                   biometricLiveData.postValue(response.data)
                }
                is Result.Error->{
                    Logger.e("MainViewModel","checkBiometric failed by ${response.throwable}")
                }
            }
        }
    }

    fun fetchBottomBar(){
        launchIoInViewModel{
            when (val response = beGeneralRepository.getUserProfile()) {
                is Result.Success -> {
                    val data = jsonConverter.fromJson(response.data as String, BottomBar::class.java)
                    // A null parse result, a missing list and an empty list all become an empty
                    // list.
                    val navigationIcons = data?.bottomBarIcons?.takeIf { it.isNotEmpty() } ?: emptyList()
                    // The cache is overwritten even with an empty list, so a later Error leaves
                    // nothing to fall back to.
                    AppData.setBottomBar(BottomBar(navigationIcons.toMutableList()))
                    bottomBarIconLiveData.postValue(navigationIcons)
                }
                is Result.Error -> {
                    // Fall back to the cached bottom bar
                    val cachedData = AppData.getBottomBar()?.bottomBarIcons
                    // With no cached icons nothing is posted, so observers keep whatever value
                    // they already had.
                    if (!cachedData.isNullOrEmpty()) {
                        bottomBarIconLiveData.postValue(cachedData)
                    }
                }
            }
        }
    }

    fun fetchActiveSessions(){
        launchIoInViewModel{
            when (val response = beGeneralRepository.getBookingConfig()) {
                is Result.Success -> {
                    val rawData = response.data as String
                    // lastRawData is only set after a successful parse below, so a response that
                    // cannot be parsed is posted to sessionData again every time it arrives.
                    val oldRawData = lastRawData.orEmpty()

                    // sessionData gets the raw string only when it differs from the last parsed
                    // one, while activeSessionsLiveData below is posted on every successful parse.
                    if (!compareRawData(rawData, oldRawData)) {
                        sessionDataLiveData.postValue(rawData)
                    }

                    val data = jsonConverter.fromJson(rawData, ActiveSessionList::class.java)
                    if (data != null) {
                        // Example: sessions [A, B] and allSession [C of type CLEAN, D of another
                        // type] give [A, B, C], with C's statusText and titleText copied from its
                        // status and title. The merged list replaces data.sessions before the
                        // whole object is posted.
                        val mergedSessions = data.sessions?.toMutableList() ?: mutableListOf()

                        // Cleaning sessions from allSession are appended to the active sessions
                        data.allSession?.forEach { session ->
                            if (session.type == SessionType.CLEAN) {
                                session.statusText = session.status
                                session.titleText = session.title
                                mergedSessions.add(session)
                            }
                        }

                        data.sessions = mergedSessions
                        fetchInitialActiveSessionsLiveData.postValue(data)
                        lastRawData = rawData
                    }
                }

                is Result.Error -> {
                }
            }

        }
    }


    fun fetchTotalUnreadNotification() {
        // Cancelling the previous job and waiting one second debounces the request. Calls made
        // within a second of each other cancel the earlier wait, so only the last one reaches
        // getNotifications.
        fetchJob?.cancel()

        fetchJob = launchIoInViewModel {
            delay(1000)
            when (val response = beGeneralRepository.getNotifications()) {
                is Result.Success -> {
                    // totalUnread arrives as a string: "5" gives 5, while null or non-numeric text
                    // such as "abc" gives 0.
                    val unreadCount = (response.data as TotalUnreadNotificationResponse).totalUnread?.toIntOrNull() ?: 0
                    unreadCountLiveData.postValue(unreadCount)
                }
                is Result.Error -> {
                }
            }
        }
    }

}
