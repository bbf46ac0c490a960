/*
 * The vehicle list of a fare screen (layout_vehicle): a list of the offered regions, each a
 * vehicle row with its fare, plus an empty state, a loading row and the insurance row that the
 * host screen fills. The row whose vehicle type matches the ride request is shown as selected;
 * row clicks go to the host's NewFareListener through the adapter it hands in.
 */
package xyz.be.customer.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.databinding.LayoutVehicleBinding
import xyz.be.customer.datastructure.enums.FareItemType
import xyz.be.customer.home.models.FareItem
import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.interfaces.NewFareListener
import xyz.be.customer.v3.adapter.VehicleListAdapter

class VehicleListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutVehicleBinding
    private var listener: NewFareListener? = null
    private var vehicleAdapter: VehicleListAdapter? = null
    private var rideRequest: RideRequest? = null
    private var needToShowInsurance = false

    init {
        orientation = VERTICAL
        binding = LayoutVehicleBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setListenerAdapter(listener: NewFareListener) {
        this.listener = listener
    }

    /** Shows the empty state in place of the list. */
    fun setContentEmptyView(isEmpty: Boolean) {
        binding.emptyView.visibility = if (isEmpty) VISIBLE else GONE
        binding.rcvNewVehicle.visibility = if (isEmpty) GONE else VISIBLE
    }

    fun setRcvVehicleListAdapter(adapter: VehicleListAdapter) {
        vehicleAdapter = adapter
        binding.rcvNewVehicle.layoutManager = LinearLayoutManager(context)
        binding.rcvNewVehicle.adapter = adapter
    }

    fun setNeedToShowInsurance(show: Boolean) {
        needToShowInsurance = show
        binding.lltNewInsurance.visibility = if (show) VISIBLE else GONE
    }

    /** Replaces the rows with [regions], in order, for [request]. */
    fun updateRegions(regions: List<Region>, request: RideRequest) {
        rideRequest = request
        binding.llLoadingView.visibility = GONE
        setContentEmptyView(regions.isEmpty())
        val adapter = vehicleAdapter ?: return
        adapter.setRideRequest(request)
        adapter.setItems(regions.mapIndexed { index, region ->
            FareItem(
                region = region,
                fareType = FareItemType.NORMAL,
                title = region.regionName,
                tabId = 0L,
                tabIdx = 0,
                vehicleIdx = index,
                vehicleSize = regions.size
            )
        })
    }

    /** Marks the row of [region]'s vehicle type as the selected one. */
    fun updateSelection(region: Region) {
        val request = rideRequest ?: return
        request.vehicleType = region.vehicleType
        vehicleAdapter?.notifyDataSetChanged()
    }
}
