/*
 * Keeps the selection state of a bounce list, made of a select-all entry plus one entry per
 * vehicle, and reports each change upward through callbacks. The list lives in local Compose state
 * seeded from the incoming info. Each item's click lambda replaces that list with a new one, so
 * the Column recomposes. Select-all clicks set every entry to the same flag, while single-vehicle
 * clicks flip one entry and recompute the select-all flag from the vehicles. After every change,
 * the full set of selected vehicle ids is sent through onBounceVehiclesSelected, after the more
 * specific select-all or single-vehicle callback has fired.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverBounceInfo

// Renders the bounce section, where the vehicles and the select-all item are shown and toggled.
@Composable
private fun renderBounceInfo(
    info: FindingDriverBounceInfo,
    imageLoader: ImageLoader,
    onBounceVehiclesSelected: (List<Int>) -> Unit,
    onSelectAllSelected: (Boolean) -> Unit,
    onSingleVehicleSelected: (Boolean, Int) -> Unit
) {
    // With no vehicles nothing is drawn, not even the select-all entry, and the item list is never
    // built.
    if (info.bounceVehicles.isEmpty()) return

    // The remember block has no keys, so the list is built only on the first composition that
    // reaches this point; later info values leave the current list and its selection as they are.
    var itemState by remember {
        mutableStateOf<List<BounceItem>>(
            buildBounceItems(info)
        )
    }

    Column(
        modifier = Modifier.fillMaxWidth().background(BeColorUsage.backgroundColor),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The handlers look items up in itemState when they run rather than using the captured
        // item, so they always work on the newest list even if the lambda was created in an
        // earlier composition.
        itemState.forEach { item ->
            when (item) {
                is BounceItem.SelectAllItem -> {
                    // Example with vehicles 4 and 7: checking select-all marks all three entries
                    // selected and reports [4, 7], while unchecking clears all three and reports
                    // an empty list; onSelectAllSelected fires before the list is replaced.
                    item.bounceSelectAllItem { isSelected ->
                        // Scout: find selectAll item in current list
                        val selectAllIndex = (itemState as List<BounceItem>).indexOfFirst {
                            it is BounceItem.SelectAllItem
                        }

                        // Nothing changed
                        if (selectAllIndex == -1) return@bounceSelectAllItem

                        // Notify user
                        onSelectAllSelected(isSelected)

                        // Update item state
                        if (isSelected) {
                            // Select-all selected
                            itemState = itemState.map { oldItem ->
                                when (oldItem) {
                                    is BounceItem.SelectAllItem -> oldItem.copy(isSelected = true)
                                    is BounceItem.VehicleItem -> oldItem.copy(isSelected = true)
                                }
                            }

                            // Update parent
                            onBounceVehiclesSelected(itemState.filterIsInstance<BounceItem.VehicleItem>().map { it.vehicleId })
                        } else {
                            // Select-all unselected
                            itemState = itemState.map { oldItem ->
                                when (oldItem) {
                                    is BounceItem.SelectAllItem -> oldItem.copy(isSelected = false)
                                    is BounceItem.VehicleItem -> oldItem.copy(isSelected = false)
                                }
                            }

                            // Update parent
                            onBounceVehiclesSelected(emptyList())
                        }
                    }
                }

                is BounceItem.VehicleItem -> {
                    // Only the first entry whose vehicleId matches is toggled, so if an id
                    // appeared twice, later entries with it would stay unchanged.
                    item.bounceVehicleItem(imageLoader) { isSelected, vehicleId ->
                        // Scout: find vehicle item in current list
                        val vehicleItemIndex = (itemState as List<BounceItem>).indexOfFirst {
                            when (it) {
                                is BounceItem.VehicleItem -> it.vehicleId == vehicleId
                                else -> false
                            }
                        }

                        // Nothing changed
                        if (vehicleItemIndex == -1) return@bounceVehicleItem

                        // Update parent
                        onSingleVehicleSelected(isSelected, vehicleId)

                        // Update item state
                        if (isSelected) {
                            // find select-all item idx
                            val selectAllIndex =
                                (itemState as List<BounceItem>).indexOfFirst { it is BounceItem.SelectAllItem }

                            // Update vehicle
                            itemState = itemState.toMutableList().apply {
                                // Inside apply, itemState still reads the list from before this
                                // click, because the new list is assigned only after apply
                                // returns; the index found above fits both lists since elements
                                // are replaced, never moved.
                                val currentAsVehicle =
                                    (itemState as List<BounceItem>)[vehicleItemIndex] as BounceItem.VehicleItem
                                set(vehicleItemIndex, currentAsVehicle.copy(isSelected = true))

                                // Update select-all
                                val isAllVehicleSelected =
                                    this.firstOrNull {
                                        // Checked on the copy after the set, so the clicked
                                        // vehicle already counts: with three vehicles of which two
                                        // were selected, selecting the third finds none unselected
                                        // and turns select-all on.
                                        it is BounceItem.VehicleItem && it.isSelected == false
                                    } == null

                                if (selectAllIndex != -1) {
                                    val currentAsSelectAll =
                                        (itemState as List<BounceItem>)[selectAllIndex] as BounceItem.SelectAllItem
                                    set(
                                        selectAllIndex,
                                        currentAsSelectAll.copy(isSelected = isAllVehicleSelected)
                                    )
                                }
                            }
                        } else {
                            // Scout: find select-all item in current list
                            val selectAllIndex = (itemState as List<BounceItem>).indexOfFirst {
                                it is BounceItem.SelectAllItem
                            }

                            // Unselecting any vehicle clears select-all without checking the
                            // others, since at least one vehicle is now unselected.
                            itemState = itemState.toMutableList().apply {
                                // Update vehicle
                                val currentAsVehicle =
                                    (itemState as List<BounceItem>)[vehicleItemIndex] as BounceItem.VehicleItem
                                set(vehicleItemIndex, currentAsVehicle.copy(isSelected = false))

                                // Update select-all
                                if (selectAllIndex != -1) {
                                    val currentAsSelectAll =
                                        (itemState as List<BounceItem>)[selectAllIndex] as BounceItem.SelectAllItem
                                    set(
                                        selectAllIndex,
                                        currentAsSelectAll.copy(isSelected = false)
                                    )
                                }
                            }
                        }

                        // Reading itemState here returns the list just assigned, so the reported
                        // ids include this click; for example, selecting 7 when only 4 was
                        // selected reports [4, 7], in list order.
                        val vehicleItems =
                            (itemState).filterIsInstance<BounceItem.VehicleItem>().filter { it.isSelected }
                        onBounceVehiclesSelected(vehicleItems.map { it.vehicleId })
                    }
                }
            }
        }
    }
}
