/*
 * Reshapes the map and bottom sheet each time the peek height, measured view heights and screen
 * status emit together. A None status is ignored. A Finding status switches the activity into its
 * finding-driver layout. Any other status sizes the map container above the sheet, sets the
 * sheet's peek height, and refreshes the map focus and the order sheet. Flags stored on the
 * activity make each screen analytics call fire once.
 */
package xyz.be.delivery.ui.placing

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.customer.R
import xyz.be.delivery.ui.placing.model.HeightOfViewStatus
import xyz.be.delivery.ui.placing.model.ScreenStatus
import kotlin.math.max

class ScreenAndHeightCollector(val mActivity: PlaceOrderActivity, val mScope: CoroutineScope) : FlowCollector<Pair<Pair<Int, HeightOfViewStatus>, ScreenStatus>> {
    override suspend fun emit(value: Pair<Pair<Int, HeightOfViewStatus>, ScreenStatus>) {
        val (heightPair, status) = value
        val (peekHeight, heightStatus) = heightPair
        // None has nothing to lay out, so the emission is dropped before the finding flag is
        // touched.
        if (status is ScreenStatus.None) {
            return
        }
        val isFinding = status is ScreenStatus.Finding
        mActivity.animationFindDriver(isFinding)
        if (isFinding) {
            mActivity.setBottomPadding(peekHeight)
            mActivity.mBinding.rootFindingView.visibility = View.VISIBLE
            // The flag lives on the activity, so the screen view is reported once, however many
            // Finding emissions arrive.
            if (!mActivity.isFindingTracked) {
                mActivity.isFindingTracked = true
                mActivity.deliveryTracking().trackingScreenView(mActivity.getScreenName(), mScope.javaClass)
            }
            if (heightStatus is HeightOfViewStatus.Success) {
                mActivity.onHeights(heightStatus)
            }
        } else {
            // The finding sheet goes with the finding (its map animation hides it too, once the map is ready).
            mActivity.mBinding.rootFindingView.visibility = View.INVISIBLE
            if (heightStatus is HeightOfViewStatus.Success) {
                // This uses the height of the whole display. Example: a 2000px screen, 600px
                // driver info, 100px header and 72px margin give max(1228, 1000) = 1228.
                val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                val layoutParams = mActivity.mBinding.mapContainer.layoutParams
                val margin = mActivity.resources.getDimension(R.dimen.dp_24).toInt()
                val headerHeight = heightStatus.newStatusHeight
                // The map fills the space above the sheet, but never less than half the screen
                layoutParams.height = max(
                    screenHeight - ((if (status is ScreenStatus.DriverExisted) heightStatus.driverInfoHeight else heightStatus.addBanner) + headerHeight + margin),
                    screenHeight / 2
                )
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                mActivity.mBinding.mapContainer.layoutParams = layoutParams
            }
            // The peek height is set before the padding and the focus refresh, so both use the new
            // sheet size.
            mActivity.mBehavior.peekHeight = peekHeight
            mActivity.setBottomPadding(mActivity.mBehavior.peekHeight)
            mActivity.viewModel.mMapFocusModel.toggleFocusFlag()
            if (!mActivity.isDriverScreenTracked) {
                mActivity.isDriverScreenTracked = true
                mActivity.deliveryTracking().trackingScreenView(mActivity.getScreenName(), mScope.javaClass, hashMapOf("value" to 1))
            }
            mActivity.orderSheetController.refresh()
        }
    }
}
