/*
 * Builds the start state for the Flutter promotion screen: fixed tab indexes, the current
 * MyLocation coordinates, and the HomeUtil user status map. Everything is sent in one success
 * call.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.newHome.utils.MyLocation

class GetPromotionDataFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val data = hashMapOf<String, Any?>(
            Pair("promotionPageIndex", 0),
            Pair("myPromotionTabIndex", 1),
            Pair("latitude", MyLocation.getLatitude()),
            Pair("longitude", MyLocation.getLongitude()),
            Pair(
                "promotionConfig", HomeUtil.buildUserStatus()!!
                    .apply {
                        // The flag is put into the map from buildUserStatus, which must be
                        // non-null here because the non-null assertion throws otherwise.
                        put("isFromBeReward", true)
                    }),
            Pair("isCoupon", HomeUtil.hasNoPromotion())
        )

        methodResult.success(data)
    }
}
