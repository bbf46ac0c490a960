/*
 * Runs an auto-rotating banner carousel. fetchBanners loads zone items from the repository into a
 * list state. A background timer then keeps calling autoAdvance, which works out the next page
 * from the current banner state and emits it for the UI. The two MutableStateFlows are shared by
 * the timer thread, coroutines and UI callbacks, and rotation and page handling act only once
 * bannerListFlow holds Success. A manual page change restarts the timer with a delay and emits an
 * exposure event carrying the elapsed display time, while a click emits an index-and-info pair.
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import xyz.be.core.ui.core.ui.banner.RealItemBanner
import xyz.be.core.ui.core.viewmodel.launchScoped
import xyz.be.core.util.intOrZero
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.delivery.ui.main.recent.banner.model.BannerListStateV3
import xyz.be.delivery.ui.main.recent.banner.model.BannerStateV3
import xyz.be.delivery.ui.main.recent.banner.model.BannerUIInfo
import xyz.be.delivery.ui.main.recent.banner.model.BannerUIModelV3
import xyz.be.delivery.ui.main.recent.banner.model.toBannerUIInfo
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result
import xyz.be.domain.entity.BannerInfoEntity

class BannerViewModelV3(
    private val beGeneralRepository: BeGeneralRepository,
    private val clientInfoFactory: ClientInfoFactory
) : ViewModel() {

    companion object {
        /**
         * Milliseconds between automatic advances; it is also the elapsed time reported for an
         * exposure when no earlier update time is recorded.
         */
        private const val INTERVAL = 3000L
    }

    private val bannerListState = MutableStateFlow<BannerListStateV3>(BannerListStateV3.Loading)
    private val bannerState = MutableStateFlow<BannerStateV3>(BannerStateV3.Loading)
    /**
     * The only reference to the running rotation timer. resetRotation cancels it before replacing
     * it, and the timer clears it itself when there is a single page.
     */
    private var rotationTimer: Timer? = null

    val bannerClickEvents = MutableSharedFlow<Pair<Int, BannerUIInfo>>()
    val exposureEvents = MutableSharedFlow<Triple<Int, BannerUIInfo, String>>()
    /**
     * These StateFlows read the private states only while collected, stopping 5 seconds after the
     * last subscriber leaves. Until a collector first subscribes, their value stays at the Loading
     * initial value, and the .value reads below see that.
     */
    val bannerStateFlow = bannerState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = BannerStateV3.Loading
    )
    val bannerListFlow = bannerListState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = BannerListStateV3.Loading
    )

    /**
     * With replay = 0, late collectors receive only the states emitted after they subscribe.
     */
    val sharedBannerState = bannerState.shareIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        replay = 0
    )

    /**
     * Wall-clock time of the last data load or exposure; zero means nothing has been measured yet.
     */
    private var lastUpdateTime: Long = 0L

    /**
     * Does nothing unless the list is Success and non-empty. From Loading it jumps to
     * startPosition; otherwise the banner supplies the page after the current one. animated is
     * true for jumps of more than one page: 5 to 1 gives 4 > 1, so true, while 2 to 3 gives false.
     * onBannerPageChange ignores animated states.
     */
    private fun autoAdvance() = launchScoped {
        val bannerListState = bannerListFlow.value
        if (collectBanners().isEmpty()) return@launchScoped

        if (bannerListState is BannerListStateV3.Success) {
            val bannerState = bannerState.value
            val nextPosition = when (bannerState) {
                is BannerStateV3.Success -> {
                    bannerListState.banner.getNextPosition(bannerState.position)
                }

                BannerStateV3.Loading -> bannerListState.banner.getStartPosition()
            }
            val animated = when (bannerState) {
                is BannerStateV3.Success -> {
                    abs(bannerState.position - nextPosition) > 1
                }

                BannerStateV3.Loading -> true
            }
            val realIndex = bannerListState.banner.getRealIndex(nextPosition)
            val item = bannerListState.banner.getItem(nextPosition)
            this@BannerViewModelV3.bannerState.emit(
                BannerStateV3.Success(
                    position = nextPosition,
                    realIndex = realIndex,
                    animated = animated,
                    info = item.info
                )
            )
        }
    }

    /**
     * Reports the time since the previous update as minute:second without zero padding: 125000 ms
     * gives "2:5". The index is the info's place in the real list, or -1 if absent. Resetting
     * lastUpdateTime makes the next exposure measure from now.
     */
    private fun trackExposure(info: BannerUIInfo) = launchScoped {
        val time = if (lastUpdateTime != 0L) {
            System.currentTimeMillis() - lastUpdateTime
        } else {
            INTERVAL
        }
        lastUpdateTime = System.currentTimeMillis()
        val minute = (time / 1000 / 60).toInt()
        val second = (time / 1000 % 60).toInt()
        exposureEvents.emit(Triple(collectBanners().indexOf(info), info, "$minute:$second"))
    }

    /**
     * Runs on a daemon java.util.Timer thread, first after delay and then every INTERVAL ms, and
     * each tick launches autoAdvance.
     */
    private fun scheduleRotation(delay: Long): Timer {
        lateinit var rotation: Timer
        rotation = timer("bannerTimer", daemon = true, initialDelay = delay, period = INTERVAL) {
            val bannerListState = bannerListFlow.value
            if (bannerListState is BannerListStateV3.Success) {
                val bannerRealItem = bannerListState.banner
                autoAdvance()
                // A single page needs no further rotation
                if (bannerRealItem.getFakeCount().intOrZero() == 1) {
                    synchronized(this@BannerViewModelV3) {
                        rotation.cancel()
                        if (rotationTimer === rotation) rotationTimer = null
                    }
                }
            }
        }
        return rotation
    }

    /**
     * Cancelling first means a new timer never runs alongside an old one on the same carousel;
     * with shouldRotate false this only stops rotation.
     */
    @Synchronized
    private fun resetRotation(shouldRotate: Boolean, delay: Long) {
        rotationTimer?.apply {
            cancel()
        }
        rotationTimer = null
        if (shouldRotate) {
            rotationTimer = scheduleRotation(delay)
        }
    }

    private fun collectBanners(): List<BannerUIInfo> {
        return getBannerList().map { it.info }
    }

    /**
     * Returns an empty list for Loading, Empty or Error, so callers need no state check.
     */
    private fun getBannerList(): List<BannerUIModelV3> {
        return bannerListFlow.value.let {
            if (it is BannerListStateV3.Success) {
                it.banner.getItems()
            } else {
                listOf()
            }
        }
    }

    /**
     * A Success already held means banners are neither reloaded nor is rotation restarted on
     * repeated calls. A successful non-empty result becomes Success, an empty one Empty, and a
     * failure Error.
     */
    fun fetchBanners(shouldFetchBanner: Boolean, zoneId: String) = viewModelScope.launch(Dispatchers.IO) {
        if (shouldFetchBanner.not()) {
            bannerListState.emit(BannerListStateV3.Empty)
            return@launch
        }
        if (bannerListState.value is BannerListStateV3.Success) {
            return@launch
        }
        val result = beGeneralRepository.getZoneInfo(zoneId = zoneId)
        if (result is Result.Success) {
            val data = result.data as List<BannerInfoEntity>
            if (data.isNotEmpty()) {
                // Starts the exposure clock at load, so the first exposure measures time since the
                // banners appeared.
                lastUpdateTime = System.currentTimeMillis()
                bannerListState.update {
                    BannerListStateV3.Success(
                        RealItemBanner(data.map {
                            BannerUIModelV3(
                                it.toBannerUIInfo(
                                    clientInfoFactory.create().locale
                                )
                            )
                        })
                    )
                }
                // Zero delay, so the first tick moves the state from Loading to startPosition at
                // once.
                resetRotation(data.isNotEmpty(), 0L)
            } else {
                bannerListState.update {
                    BannerListStateV3.Empty
                }
            }
        } else {
            bannerListState.update {
                BannerListStateV3.Error
            }
        }
    }

    /**
     * The index is -1 if this banner's info is not in the current list.
     */
    fun onBannerClick(banner: BannerUIModelV3) = viewModelScope.launch(Dispatchers.IO) {
        bannerClickEvents.emit(Pair(collectBanners().indexOf(banner.info), banner.info))
    }

    /**
     * Acts only with more than one fake page and a settled, non-animated Success state. The timer
     * restarts with a 3 s delay so rotation does not move right after a swipe. Only next positions
     * strictly between items.size and fakeCount - 1 go on; with 3 items and fakeCount 9 that is 4
     * to 7. State is emitted only if position or realIndex changes.
     */
    fun onBannerPageChange(position: Int) = launchScoped {
        val bannerRealItem = bannerListFlow.value
        val bannerUIState = bannerState.value as? BannerStateV3.Success
        if (bannerRealItem is BannerListStateV3.Success) {
            if (bannerRealItem.banner.getFakeCount() > 1 && bannerUIState != null && !bannerUIState.animated) {
                resetRotation(true, 3000L)
                val nextPosition = position
                if (nextPosition >= bannerRealItem.banner.getFakeCount() - 1) {
                    return@launchScoped
                }
                if (nextPosition <= bannerRealItem.banner.getItems().size) {
                    return@launchScoped
                }
                val item = bannerRealItem.banner.getItem(nextPosition)
                val realIndex = bannerRealItem.banner.getRealIndex(nextPosition)
                trackExposure(item.info)
                if (bannerUIState.position != nextPosition || bannerUIState.realIndex != realIndex) {
                    bannerState.emit(
                        BannerStateV3.Success(
                            position = nextPosition,
                            realIndex = realIndex,
                            animated = false,
                            info = item.info
                        )
                    )
                }
            }
        }
    }

    /**
     * Rotates only with more than one real banner; a single banner stays still.
     */
    fun startRotation() {
        resetRotation(
            shouldRotate = collectBanners().size > 1,
            delay = 0L
        )
    }

    fun resumeBanner() = startRotation()

    fun startBanner(shouldFetchBanner: Boolean, zoneId: String) = fetchBanners(shouldFetchBanner, zoneId)

    fun stopBanner() = stopRotation()

    /** Banner taps, as (position, banner) pairs. */
    fun bannerInfo(): kotlinx.coroutines.flow.SharedFlow<Pair<Int, BannerUIInfo>> = bannerClickEvents

    fun stopRotation() {
        resetRotation(
            shouldRotate = false,
            delay = 0L
        )
    }

    /**
     * Reports an exposure for the first banner, then cancels and drops the timer so its thread
     * stops firing.
     */
    override fun onCleared() {
        super.onCleared()
        if (collectBanners().isNotEmpty()) {
            trackExposure(collectBanners()[0])
        }
        synchronized(this) {
            rotationTimer?.cancel()
            rotationTimer = null
        }
    }

}
