/*
 * Drives the booking introduction screen from the shared config in DynamicBookingManager, using
 * the screen whose type is "intro". From that screen's settings it loads zone banners and builds
 * the title and button texts, all into one StateFlow. Both public loaders return without touching
 * state when the config, the intro screen or a field they need is absent. getBannersConfig fetches
 * on an IO coroutine and writes the banners on the main thread, while updateIntroText works
 * synchronously with no network call.
 */
package xyz.be.customer.dynamic_booking_service.introduction.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import xyz.be.common.launchIoInViewModel
import xyz.be.common.withMain
import xyz.be.customer.dynamic_booking_service.DynamicBookingManager
import xyz.be.customer.dynamic_booking_service.introduction.uistate.IntroductionUiState
import xyz.be.customer.dynamic_booking_service.introduction.uistate.mapBannerTexts
import xyz.be.customer.dynamic_booking_service.introduction.uistate.withButtonTexts
import xyz.be.customer.newHome.extension.addIgnoredIntroductionId
import xyz.be.domain.entity.BannerInfoEntity
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class DynamicBookingIntroductionViewModel(
    private val generalRepository: BeGeneralRepository
) : ViewModel() {

    /**
     * This is the single source of screen state, and every update copies the current value, so
     * fields set by other methods (loading, images, texts) are kept.
     */
    private val mutableUiState = MutableStateFlow(IntroductionUiState())
    val uiState = mutableUiState.asStateFlow()

    private fun updateLoading(isLoading: Boolean) {
        mutableUiState.update { it.copy(isLoading = isLoading) }
    }

    /**
     * Every step up to the zone id exits early on null, so the loading flag is never raised when
     * nothing would be fetched.
     */
    fun getBannersConfig() {
        val response =
            DynamicBookingManager.getConfigResponse() ?: return
        val screen =
            response.screens?.find { it.screenType == "intro" } ?: return
        val cfg = screen.introConfig ?: return
        val zoneId = cfg.zoneId ?: return

        launchIoInViewModel {
            updateLoading(true)
            val zoneInfo = generalRepository.getZoneInfo(zoneId)
            // Only a Success result replaces the banner list; any other result leaves the existing
            // images unchanged.
            if (zoneInfo is Result.Success) {
                withMain {
                    @Suppress("UNCHECKED_CAST")
                    updateBanners(zoneInfo.data as List<BannerInfoEntity>)
                }
            }
            updateLoading(false)
        }
    }

    private fun updateBanners(banners: List<BannerInfoEntity>) {
        mutableUiState.value = mutableUiState.value.copy(images = mapBannerTexts(banners))
    }

    /**
     * Unlike the banner path, a missing introConfig or title does not stop this, and
     * withButtonTexts then receives an empty title.
     */
    fun updateIntroText(context: Context) {
        val response =
            DynamicBookingManager.getConfigResponse() ?: return
        val screen =
            response.screens?.find { it.screenType == "intro" } ?: return
        val cfg = screen.introConfig
        val title = cfg?.title.orEmpty()

        mutableUiState.update { withButtonTexts(context, title, it) }
    }

    /**
     * Records the group id through addIgnoredIntroductionId and leaves the UI state unchanged.
     */
    fun openServiceGroup(serviceGroupId: Int) {
        addIgnoredIntroductionId(serviceGroupId)
    }
}
