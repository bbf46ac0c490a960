/*
 * Shows a bottom sheet that lists the user's active orders, one clickable cell per order with an
 * icon, a caption and a status line. The order list comes from the fragment arguments and goes to
 * the view model through fetchData. While the fragment is started, it collects the view model's
 * click flow and single-stop flow: a click opens PlaceOrderActivity for that order and records the
 * row position, and a true single-stop value closes the sheet. A broadcast receiver is registered
 * in onViewCreated and unregistered in onDestroyView, and its first callback reloads the data.
 */
package xyz.be.delivery.ui.revampv2.home.newmanageorder

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.ui.widget.dialogv2.BeDialogV2
import xyz.be.customer.R
import xyz.be.delivery.NotifyUtils
import xyz.be.delivery.ui.manage.model.ActiveOrder
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.delivery.ui.revampv2.home.HomeTracking

class MangeOrderBottomSheet : BeDialogV2<ActiveOrder>() {

    override val viewModel: MangeOrderModel by viewModel()

    /**
     * Returns an empty string and is exposed as the search hint.
     */
    private val placeHolderContent: (@Composable () -> String) = {
        ""
    }
    private val titleContent: (@Composable () -> String) = {
        stringResource(id = R.string.pad_home_manange_order_title)
    }

    /**
     * Builds one row of the list, and the base dialog supplies the order and the click callback
     * for each row.
     */
    private val holderContent: (@Composable (ActiveOrder, (ActiveOrder) -> Unit) -> Unit) = { order, onClick ->
        Cell(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 12.dp)
                .clickable {
                    // The callback runs before dismiss, so it still fires while the sheet is
                    // attached.
                    onClick(order)
                    dismiss()
                },
            leadingContent = {
                beImage(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    url = order.icon
                )
            },
            titleContent = {
                Text(
                    modifier = Modifier.testTag("btnActiveOrder${order.orderId}To"),
                    text = order.buildCaption(),
                    style = BeTypograpphyV3.title.boldMedium.copy(
                        color = BeColorV3.textColor.primary
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )


            },
            subtitleContent = {
                Text(
                    modifier = Modifier
                        .testTag("btnActiveOrder${order.orderId}Status")
                        .padding(top = 4.dp),
                    text = order.orderStatus.orEmpty(),
                    style = BeTypograpphyV3.body.medium.copy(
                        color = BeColorV3.textColor.secondary
                    )
                )
            },
            subtitleMaxLines = 1,
            contentPadding = PaddingValues(
                start = 36.dp,
                end = 0.dp,
                top = 12.dp,
                bottom = 4.dp
            ),
        )

    }

    /**
     * Lazy creation defers the requireActivity call until the receiver invokes it. The same
     * instance is registered in onViewCreated and unregistered in onDestroyView. Only the first
     * callback does any work: it calls fetchData with an empty list, and every other callback does
     * nothing.
     */
    private val scheduleReceiver by lazy {
        ManageOrderReceiver(
            activity = { requireActivity() },
            {
                viewModel.fetchData(ArrayList())

            },
            { (_, _, _) ->
            },
            {
            },
            {
            },
            {
            },
            {
            },
            { _, _, _ ->
            }
        )
    }

    /**
     * The parameter lambda reads trackingView when the dependency is first resolved. Because
     * inject is lazy, that happens after construction, so the field declared lower in the class is
     * already set.
     */
    private val eventTracking: IDeliveryTracking by inject { parametersOf(trackingView) }

    private val homeTracking by lazy {
        HomeTracking(requireContext()) { eventTracking }
    }

    @Composable
    override fun getModifier(): Modifier {
        return Modifier.background(BeColorV3.standard.white)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on attach, so configUI is called before onViewCreated passes the order list to
        // fetchData.
        viewModel.configUI()
    }

    override val contentPadding: PaddingValues
        get() = PaddingValues(horizontal = 16.dp, vertical = 12.dp)

    override fun onDestroyView() {
        super.onDestroyView()
        NotifyUtils.unregisterActionReceiver(requireContext(), scheduleReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.fetchData(
            arguments?.let {
                // Any exception while reading the parcelable list becomes null. Missing arguments
                // also give null, so fetchData can receive null.
                try {
                    BundleCompat.getParcelableArrayList(
                        it,
                        "active_order_list",
                        ActiveOrder::class.java
                    )
                } catch (e: Exception) {
                    null
                }
            }
        )
        // Both collectors are suspended whenever the lifecycle drops below STARTED and resume when
        // it returns.
        lifecycleScope.launchWhenStarted {
            launch {
                viewModel.itemClickFlow.collect {
                    val order = it.first
                    val position = it.second
                    order.orderId?.let {
                        // The order id is converted with toInt and sent with request code 1000. If
                        // the id is null, no activity starts, but the selection is still tracked
                        // with its position.
                        startActivityForResult(PlaceOrderActivity.newIntent(requireContext(), it.toInt()), 1000)
                    }
                    homeTracking.trackOngoingOrderSelect(position)
                }
            }

            launch {
                viewModel.singleStop.collect {
                    if (it) {
                        // Only a true value closes the sheet, and false values are ignored.
                        this@MangeOrderBottomSheet.dismiss()
                    }
                }
            }
        }

        // Registers the receiver for these five actions and pairs with the unregister call in
        // onDestroyView.
        NotifyUtils.registerScheduleReceiver(
            requireContext(),
            scheduleReceiver,
            "intent-cancel-schedule",
            "intent-in-trip-result",
            "intent-re-order",
            "intent-pad-order-time-out",
            "intent-message"
        )
    }

    override fun onDismissRequest() {

    }

    override fun configureBottomSheet(view: View) {
        // The sheet's behavior is attached to the parent of the content view, so the cast fails if
        // that parent is not a View.
        val bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
        // Uses 80% of the full display height, truncated. For example, 2340 px gives 1872 px.
        val popUpHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.8f).toInt()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // The sheet opens expanded, and skipCollapsed makes it skip the collapsed state when it
        // goes down.
        bottomSheetBehavior.skipCollapsed = true
        bottomSheetBehavior.maxHeight = popUpHeight
    }

    override val dialogContent: (@Composable (ActiveOrder, (ActiveOrder) -> Unit) -> Unit)
        get() = holderContent
    override val searchHint: (@Composable () -> String)
        get() = placeHolderContent
    override val title: (@Composable () -> String)
        get() = this.titleContent

    /**
     * Supplies the pad_home screen name to the injected tracker.
     */
    val trackingView: TrackingView = object : TrackingView {
        override val name: String
            get() = IDeliveryTracking.ScreenName.pad_home.value
    }
}
