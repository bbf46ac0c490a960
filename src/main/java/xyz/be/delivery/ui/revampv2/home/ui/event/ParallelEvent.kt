/*
 * Home event holding a pair and a list, plus a helper that opens the order-management bottom
 * sheet.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import xyz.be.delivery.ui.revampv2.home.newmanageorder.MangeOrderBottomSheet

class ParallelEvent(val orderInfo: Pair<Int, Int>, val orderList: List<*>) : PadHomeEvent() {
    /**
     * Builds the sheet with the argument list under "active_order_list" and shows it through the
     * given fragment's child fragment manager.
     */
    fun showManageOrderSheet(fm: Fragment, orderList: List<*>) {
        val manageOrderFragment = MangeOrderBottomSheet().apply {
            arguments = bundleOf(
                "active_order_list" to orderList
            )
        }
        manageOrderFragment.show(fm.childFragmentManager, "")
    }
}
