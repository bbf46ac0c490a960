/*
 * Supplies a loading slot for Coil's SubcomposeAsyncImage that fills the image's bounds with a
 * skeleton until loading ends.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.transport.presentation.in_trip.uistate.TripDetailBannerInfo
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * The Loading state argument is ignored; one top-level instance serves every caller.
 */
@Suppress("ktlint:standard:function-naming")
val tripDetailBannerLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    BeSkeleton(Modifier.fillMaxSize())
}

/*
 * Shows the trip's banners in a horizontal pager that can be swiped in either direction almost
 * without end, and reports banner clicks, impressions and how long each banner was shown. Four
 * remembered values are shared by three parts: the position callback, the page-change effect and
 * the leaving effect. The position callback flips visibility, starts the exposure clock and fires
 * an impression, and reports elapsed time when the pager goes hidden. The page-change effect
 * records the shown banner's index and the previous one, reports elapsed time for the previous
 * index and restarts the clock. The leaving effect reports elapsed time for a banner still shown.
 */
@Composable
fun TripDetailBannerInfo(
    tripDetail: TripDetailUiState,
    onBannerClick: (idx: Int, banner: TripDetailBannerInfo.Banner) -> Unit,
    onBannerImpression: (idx: Int, banner: TripDetailBannerInfo.Banner) -> Unit,
    onBannerExposure: (idx: Int, banner: TripDetailBannerInfo.Banner, durationMs: Long) -> Unit
) {

    // -1 marks an index or start time that is not yet set.
    var isVisible by remember { mutableStateOf(false) }
    var currentVisibleIndex by remember { mutableStateOf(-1) }
    var lastVisibleIndex by remember { mutableStateOf(-1) }
    var exposureStartedAt by remember { mutableStateOf(-1L) }

    // A missing or empty banner list resets all tracking and draws nothing, so a later list starts
    // with no stale index or clock.
    val tripBanner = tripDetail.bannerInfo ?: kotlin.run {
        isVisible = false
        currentVisibleIndex = -1
        lastVisibleIndex = -1
        exposureStartedAt = -1L
        return
    }
    if (tripBanner.banners.isEmpty()) {
        isVisible = false
        currentVisibleIndex = -1
        lastVisibleIndex = -1
        exposureStartedAt = -1L
        return
    }

    // Screen height in pixels, the upper bound for the pager's on-screen test.
    val screenHeightPx =
        with(LocalDensity.current) { LocalConfiguration.current.screenHeightDp.dp.toPx() }
    val banners = tripBanner.banners
    val pageCount = banners.size
    // Starting mid-range lets the user swipe both ways; page Int.MAX_VALUE / 2 maps to banner 0.
    val pagerState = rememberPagerState(
        initialPage = Int.MAX_VALUE / 2
    ) { Int.MAX_VALUE }
    // Keyed on the current page, so it runs again after each page change.
    LaunchedEffect(
        pagerState.currentPage
    ) {
        // The shown page's banner becomes the current index and the one shown before it the last,
        // whichever neighbour pages the pager composes; page Int.MAX_VALUE / 2 maps to banner 0.
        lastVisibleIndex = currentVisibleIndex
        currentVisibleIndex = (pagerState.currentPage - (Int.MAX_VALUE / 2)).mod(pageCount)
        if (!isVisible) return@LaunchedEffect
        if (lastVisibleIndex != -1) {
            // Duration is measured from the last visibility start or the last page change,
            // whichever came later.
            val durationMs = System.currentTimeMillis() - exposureStartedAt
            // A refreshed, shorter list can leave the index past its end; nothing is reported then.
            banners.getOrNull(lastVisibleIndex)?.let { banner ->
                onBannerExposure(lastVisibleIndex, banner, durationMs)
            }
            exposureStartedAt = System.currentTimeMillis()
        }
    }
    // Leaving the screen while a banner is shown reports how long it was on screen, with the
    // banners and callback of the last composition.
    val shownBanners by rememberUpdatedState(banners)
    val reportExposure by rememberUpdatedState(onBannerExposure)
    DisposableEffect(Unit) {
        onDispose {
            if (isVisible) shownBanners.getOrNull(currentVisibleIndex)?.let { banner ->
                reportExposure(currentVisibleIndex, banner, System.currentTimeMillis() - exposureStartedAt)
            }
        }
    }
    // Maps the virtually endless pager page onto a banner index (floor modulo).
    fun Int.wrapIndex(n: Int): Int {
        // pageCount is never zero here because empty lists returned earlier.
        if (n == 0) return this
        var quotient = this / n
        // Division truncates toward zero, so when the signs differ and there is a remainder the
        // quotient drops by one; for example -1 wrapped by 3 gives quotient -1 and result 2.
        if ((this xor n) < 0 && quotient * n != this) quotient--
        return this - quotient * n
    }
    HorizontalPager(
        state = pagerState,
        pageSpacing = 8.dp,
        contentPadding = PaddingValues(horizontal = 16.dp),
        modifier = Modifier.fillMaxWidth().background(color = BeColorUsage.map)
            .padding(bottom = 16.dp)
            .onGloballyPositioned {
                // Only the top edge is tested, so the pager counts as visible while its top lies
                // between 0 and the screen height.
                val posY = it.positionInWindow().y
                val visible = posY in 0f..screenHeightPx
                // Fires only on the hidden-to-visible change, not on every layout pass.
                if (visible && !isVisible) {
                    exposureStartedAt = System.currentTimeMillis()
                    banners.getOrNull(currentVisibleIndex)?.let { banner ->
                        onBannerImpression(currentVisibleIndex, banner)
                    }
                }
                // Going hidden reports how long the shown banner was on screen.
                if (!visible && isVisible) {
                    banners.getOrNull(currentVisibleIndex)?.let { banner ->
                        onBannerExposure(currentVisibleIndex, banner, System.currentTimeMillis() - exposureStartedAt)
                    }
                }
                isVisible = visible
            }) { page ->
        val realIndex = (page - (Int.MAX_VALUE / 2)).wrapIndex(pageCount)
        SubcomposeAsyncImage(
            model = banners[realIndex].imageUrl, contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(320f / 90f)
                .clip(RoundedCornerShape(8.dp))
                .clickableDebounce({
                    // The callback gets the wrapped banner index, not the raw pager page.
                    onBannerClick(realIndex, banners[realIndex])
                }), contentScale = ContentScale.FillBounds, loading = {})
    }

}
