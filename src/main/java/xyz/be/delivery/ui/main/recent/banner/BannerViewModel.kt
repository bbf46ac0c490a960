/*
 * Keeps the state of an auto-scrolling banner carousel: it loads banners from the repository,
 * tracks which page is shown, and emits click and exposure events for reporting. fetchBanners
 * fills listStateFlow and starts a daemon Timer. Every 3000 ms the timer calls updateBannerState,
 * which advances bannerStateFlow through RealItemBanner's fake and real positions.
 * onBannerPageChange handles page changes from the pager and restarts the timer, so automatic
 * scrolling waits a full period after them. Exposure time is measured from lastExposureTime, which
 * is shared between loading and each reported page change.
 */
package xyz.be.delivery.ui.main.recent.banner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Timer
import kotlin.concurrent.timer
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.ui.core.ui.banner.RealItemBanner
import xyz.be.core.ui.core.viewmodel.launchInViewModel
import xyz.be.core.util.intOrZero
import xyz.be.model.Result
import xyz.be.model.remote.banner.Banner
import xyz.be.model.remote.banner.BannerResponse

/**
 * The timer thread and coroutines on Dispatchers.IO all read and write the same flows and
 * lastExposureTime.
 */
class BannerViewModel(private val apiServiceRepository: ApiServiceRepository) : ViewModel() {
    /**
     * This is null whenever no timer should be running; restartTimer and onCleared cancel it
     * before replacing or dropping it.
     */
    private var bannerTimer: Timer? = null

    private val listStateFlow = MutableStateFlow<BannerListState>(BannerListState.Loading)
    /**
     * The timer and helper methods read listState.value, not listStateFlow.value, so they see what
     * this stateIn copy holds.
     */
    val listState = listStateFlow.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        BannerListState.Loading
    )

    private val bannerStateFlow = MutableStateFlow<BannerState>(BannerState.Loading)
    /**
     * The same banner state is exposed twice: as a replaying shared flow and as a StateFlow that
     * starts at Loading.
     */
    val bannerStateShared =
        bannerStateFlow.shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000))
    val bannerState = bannerStateFlow.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        BannerState.Loading
    )

    val clickEvents = MutableSharedFlow<Pair<Int, Banner>>()
    val exposureEvents = MutableSharedFlow<Triple<Int, Banner, String>>()
    /**
     * A value of 0 means no start time has been recorded yet; fetchBanners sets it once a
     * non-empty list loads.
     */
    private var lastExposureTime = 0L

    /**
     * Reports how long the previous banner was shown. It uses 3000 ms when no start time exists.
     * Seconds are not zero-padded, so 65_400 ms becomes 65 s and is reported as "1:5".
     */
    private fun trackExposure(banner: Banner) = launchInViewModel {
        val exposureTime =
            if (lastExposureTime == 0L) 3000L else System.currentTimeMillis() - lastExposureTime

        // 更新lastExposureTime为当前时间戳
        lastExposureTime = System.currentTimeMillis()

        // 准备上报
        val seconds = exposureTime / 1000
        val minutes = (seconds / 60).toInt()
        val remainingSeconds = (seconds % 60).toInt()
        val formattedExposureTime = "$minutes:$remainingSeconds"
        // indexOf compares banners by equality, so a banner missing from the current list reports
        // -1.
        val position = getBannerList().indexOf(banner)
        exposureEvents.emit(Triple(position, banner, formattedExposureTime))
    }

    private fun createBannerTimer(initialDelay: Long): Timer {
        // The timer runs on a daemon thread, so it never keeps the process alive; ticks come every
        // 3000 ms after initialDelay.
        return timer("bannerTimer", daemon = true, initialDelay = initialDelay, period = 3000) {
            val state = listState.value
            if (state is BannerListState.Success) {
                val banner = state.data
                updateBannerState()
                // With a single page there is nothing to scroll, so the task cancels itself after
                // the first tick has set the initial state, even before bannerTimer is stored.
                if (banner.getFakeCount().intOrZero() == 1) {
                    cancel()
                }
            }
        }
    }

    /**
     * Returns an empty list unless loading succeeded, so callers can use isNotEmpty as a readiness
     * check.
     */
    private fun getCurrentBanners(): List<BannerUIModelV2> {
        val state = listState.value
        return if (state is BannerListState.Success) {
            state.data.getItems()
        } else {
            arrayListOf()
        }
    }

    private fun getBannerList(): List<Banner> = getCurrentBanners().map { it.banner }

    /**
     * While bannerState is Loading, the first tick starts at startPosition. Later ticks move to
     * getNextPosition of the current fake position.
     */
    private fun updateBannerState() = launchInViewModel {
        val state = listState.value
        if (getBannerList().isNotEmpty() && state is BannerListState.Success) {
            val bannerState = bannerStateFlow.value
            val nextFakePosition = when (bannerState) {
                BannerState.Loading -> state.data.getStartPosition()
                is BannerState.Success -> state.data.getNextPosition(bannerState.fakePosition)
            }
            // The flag is true on the first emission or on a jump of more than one fake position.
            // For example, moving from 5 to 1 gives a delta of 4, so the pager can tell a jump
            // from a normal step.
            val isComingState = when (bannerState) {
                BannerState.Loading -> true
                is BannerState.Success -> {
                    val lastFakePosition = bannerState.fakePosition
                    val deltaPosition = abs(lastFakePosition - nextFakePosition)
                    deltaPosition > 1
                }
            }

            val nextRealPosition = state.data.getRealIndex(nextFakePosition)
            // The cast assumes every item in RealItemBanner is a BannerUIModelV2, which holds
            // because fetchBanners only builds those.
            val bannerUIModelV2 = state.data.getItem(nextFakePosition) as BannerUIModelV2
            val newBannerState = BannerState.Success(
                nextFakePosition,
                nextRealPosition,
                isComingState,
                bannerUIModelV2.banner
            )
            bannerStateFlow.emit(newBannerState)
        }
    }

    /**
     * Always cancels the old timer first, so at most one timer from this ViewModel ever fires.
     */
    private fun restartTimer(notEmpty: Boolean, initialDelay: Long = 0) {
        bannerTimer?.cancel()
        bannerTimer = null
        if (notEmpty) {
            bannerTimer = createBannerTimer(initialDelay)
        }
    }


    /**
     * Pages changed before the first timer emission, or while the isFirstTime flag is set, are
     * ignored. This keeps the pager's response to a programmatic jump from feeding back into the
     * state.
     */
    fun onBannerPageChange(fakePosition: Int) = launchInViewModel {
        val listState = listState.value
        val bannerState = bannerStateFlow.value
        val success = bannerState as? BannerState.Success

        if (listState is BannerListState.Success) {
            if (listState.data.getFakeCount() > 1 && success != null && !success.isFirstTime) {
                // 重置计时器
                restartTimer(true, 3000)
                val nextFakePosition = fakePosition
                // Only next positions strictly between items.size and fakeCount - 1 are tracked
                // and emitted. Positions near either edge of the fake range are skipped.
                if (nextFakePosition < listState.data.getFakeCount() - 1 && nextFakePosition > listState.data.getItems().size) {
                    val bannerUIModelV2 =
                        listState.data.getItem(nextFakePosition) as BannerUIModelV2
                    val nextRealPosition = listState.data.getRealIndex(nextFakePosition)
                    trackExposure(bannerUIModelV2.banner)

                    // Emitting only when the position changed avoids re-sending the state the
                    // timer has already set.
                    if (success.fakePosition != nextFakePosition || success.realPosition != nextRealPosition) {
                        val nextBannerState = BannerState.Success(
                            nextFakePosition,
                            nextRealPosition,
                            false,
                            bannerUIModelV2.banner
                        )
                        bannerStateFlow.emit(nextBannerState)
                    }
                }
            }
        }
    }

    /**
     * Automatic scrolling needs at least two banners; with fewer, this just cancels any timer.
     */
    fun startTimer() = restartTimer(getBannerList().size > 1, 0)

    fun stopTimer() = restartTimer(false, 0)

    /**
     * Going back to Loading makes the next tick restart from startPosition with the flag set to
     * true.
     */
    fun resetBanner() = launchInViewModel {
        bannerStateFlow.emit(BannerState.Loading)
    }

    override fun onCleared() {
        super.onCleared()
        // Reports exposure for the first banner when the ViewModel is cleared, using the time
        // since the last recorded exposure.
        if (getBannerList().isNotEmpty()) trackExposure(getBannerList()[0])
        bannerTimer?.cancel()
        bannerTimer = null
    }

    fun fetchBanners(shouldFetchBanner: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        if (shouldFetchBanner) {
            // Banners are not reloaded once a Success state exists; other states allow a retry.
            if (listStateFlow.value !is BannerListState.Success) {
                apiServiceRepository.fetchBanners {
                    when (it) {
                        is Result.Success<*> -> {
                            val bannerList = (it.data as BannerResponse).banners ?: emptyList()
                            if (bannerList.isNotEmpty()) {
                                // Starting the clock here makes the first exposure measure time
                                // since loading, not the 3000 ms default.
                                lastExposureTime = System.currentTimeMillis()
                                // Each loop compares against the value it just read, so it retries
                                // until no other write happens between the read and the set. In
                                // effect it is an overwrite.
                                while (!listStateFlow.compareAndSet(
                                        listStateFlow.value,
                                        BannerListState.Success(
                                            RealItemBanner(bannerList.map {
                                                BannerUIModelV2(
                                                    it
                                                )
                                            })
                                        )
                                    )
                                ) {
                                }

                                // The timer starts with no delay, so the first tick sets the
                                // banner state right away.
                                restartTimer(bannerList.isNotEmpty(), 0)
                            } else {
                                while (!listStateFlow.compareAndSet(
                                        listStateFlow.value,
                                        BannerListState.Empty
                                    )
                                ) {
                                }
                            }
                        }

                        Result.Loading -> {
                            while (!listStateFlow.compareAndSet(
                                    listStateFlow.value,
                                    BannerListState.Loading
                                )
                            ) {
                            }
                        }

                        else -> {
                            // Any result other than Success or Loading is treated as an error.
                            while (!listStateFlow.compareAndSet(
                                    listStateFlow.value,
                                    BannerListState.Error
                                )
                            ) {
                            }
                        }
                    }
                }
            }
        } else {
            // When fetching is not wanted, the list shows as Empty, whatever it held before.
            listStateFlow.emit(BannerListState.Empty)
        }
    }

    fun onBannerClick(banner: BannerUIModelV2) = viewModelScope.launch(Dispatchers.IO) {
        // The position is the index in the current banner list, or -1 if the list has changed
        // since the banner was shown.
        clickEvents.emit(Pair(getBannerList().indexOf(banner.banner), banner.banner))
    }
}
