/*
 * Collects the shop club window state for as long as the calling coroutine runs, restyling the
 * activity window light or dark on each emitted value.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.customer.utils.Utils

/**
 * Collect flow trạng thái cửa sổ và cập nhật window của activity theo giá trị thứ hai của Pair.
 */
internal suspend fun ShopClubFragment.observeWindowFlags() {
    callGetShopClubViewModel().windowState().collect { (_, showWindowLight) ->
        if (showWindowLight) {
            Utils.setLightStatusBar(requireActivity().window, true)
        } else {
            Utils.setLightStatusBar(requireActivity().window, false)
        }
    }
}
