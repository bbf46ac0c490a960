@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.customer.new_search.search_pickup_dropoff

import androidx.activity.ComponentActivity
import org.koin.android.ext.android.getKoinScope
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.new_search.fill_location.FillLocationV2Fragment

/**
 * Shared base for the search screens. It builds a SearchV2Factory and is its listener. When the
 * initial field is focused, it rebuilds the input from the factory's stops and restores the last
 * focus.
 */
abstract class SearchV2Fragment : FillLocationV2Fragment<SearchV2Listener, SearchV2Factory>(), SearchV2Listener {

    /**
     * Resets the input and re-adds each stop from the factory before focus is chosen, so the views
     * match rideStopPoints.
     */
    override fun focusInitialField() {
        inputLocation.apply {
            reset()
            for (stopPoint in factory.rideStopPoints) {
                addStopPoint(stopPoint.convertToSearchResult(), true)
            }

            when (factory.lastFocusMode) {
                FocusMode.STOP_POINT -> {
                    // With "is_add_stop_point" set, an empty stop is added only while the stop
                    // count is below maxDropOffs. At the limit, focus falls back to DROP_OFF.
                    if (arguments?.getBoolean("is_add_stop_point") == true) {
                        if (factory.rideRequest.stopPoints.size < factory.maxDropOffs) {
                            addStopPoint(null, true)
                        } else {
                            factory.setLastFocusMode(FocusMode.DROP_OFF)
                            clearFocusFor(factory.lastFocusMode)
                        }
                    } else {
                        focusFirstStopPoint()
                    }
                }

                else -> {
                    clearFocusFor(factory.lastFocusMode)
                }
            }
        }
    }

    override fun closeScreen() {
        activity?.finish()
    }

    override fun createFactory(activity: ComponentActivity): SearchV2Factory {
        return SearchV2Factory(activity, getKoinScope().get())
    }

    override fun getFactoryListener(): SearchV2Listener {
        return this
    }
}
