/*
 * Throttles rating requests, fetches a trip's ratings in the background and opens the Flutter
 * rating screen on the main thread when any ratings exist. The only shared state is lastFetchTime,
 * and submitRating checks it before any work is launched. The fetched data is parsed from JSON
 * into a RatingList and, for order flow, held back briefly. The ratings then go to the screen, and
 * the sheet is marked visible.
 */
package xyz.be.customer.newHome.activity

import kotlinx.coroutines.delay
import xyz.be.common.withMain
import xyz.be.core.AppContextSupporter
import xyz.be.core.RatingManager
import xyz.be.core.concurrency.AppCoroutineScope
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.newHome.model.RatingList
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.platform.concurrency.launchInBackgroundScope
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.JsonConverter
import xyz.be.utils.Result

/**
 * Rating logic including throttling, fetching, and Flutter navigation.
 * Implements core [RatingManager] interface.
 */
class BeRatingManager(
    private val appCoroutineScope: AppCoroutineScope,
    private val appContextSupporter: AppContextSupporter,
    private val beGeneralRepository: BeGeneralRepository,
    private val jsonConverter: JsonConverter
) : RatingManager {
    /**
     * Starts at 0, so the first call always passes the throttle.
     */
    private var lastFetchTime = 0L
    private val minFetchIntervalMillis = 5000L

    /**
     * Fetches the ratings for the given trip and opens the Flutter rating page.
     * Calls within [minFetchIntervalMillis] of the previous one are ignored.
     */
    override fun submitRating(tripId: String?, ratingValue: Int?, isOrderFlow: Boolean) {
        val now = System.currentTimeMillis()
        // Example: after a call at 10000, a call at 13000 is dropped because 3000 < 5000, while a
        // call at 15000 proceeds.
        if (now - lastFetchTime < minFetchIntervalMillis) return
        // The time is stamped before the fetch, so a failed or empty fetch still blocks further
        // calls for five seconds.
        lastFetchTime = now

        appCoroutineScope.launchInBackgroundScope {
            val result = beGeneralRepository.getDriverLocation(tripId.orEmpty())

            // Any non-success result ends the job without opening a screen.
            if (result !is Result.Success) return@launchInBackgroundScope

            val list = jsonConverter.fromJson(result.data as String, RatingList::class.java)
            // A null parse result becomes an empty list, which skips the screen.
            val ratings = list?.ratings ?: emptyList()

            // In order flow, the job waits two seconds before opening the screen.
            if (isOrderFlow) delay(2000)

            if (ratings.isNotEmpty()) {
                // The screen launch and the sheet-visible flag both run on the main thread.
                withMain {
                    FlutterContainerActivity.openScreen(
                        "rating",
                        appContextSupporter.getCurrentActivity(),
                        hashMapOf(
                            "ratings" to ratings,
                            "order_flow" to if (isOrderFlow) 1 else 0,
                            "rating_value" to ratingValue
                        )
                    )
                    AppData.setSheetVisible(true)
                }
            }
        }
    }
}
