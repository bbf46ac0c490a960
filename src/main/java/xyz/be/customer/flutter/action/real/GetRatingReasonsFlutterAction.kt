/*
 * Answers a Flutter method-channel call with a nested map of rating reasons for each star level of
 * each service. getRatingConfig takes the reason lists for bike, car, food merchant, food driver
 * and clean from the app configs. It takes the "pad" lists from UserRepository by ReasonType.
 * doAction runs that build on the background scope and sends the finished map back on the main
 * thread. The map keys are the contract with the Dart side, so renaming one breaks the lookup
 * there.
 */
package xyz.be.customer.flutter.action.real

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.common.withMain
import xyz.be.core.concurrency.AppCoroutineScope
import xyz.be.core.data.repository.UserRepository
import xyz.be.customer.Data
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.platform.concurrency.launchInBackgroundScope
import xyz.be.model.user.ReasonType

/**
 * Returns the rating reasons for each rating point, grouped by service; each reason is a [String].
 */
class GetRatingReasonsFlutterAction : FlutterAction, KoinComponent {

    /**
     * Scope whose background launch keeps the repository reads in getRatingConfig off the calling
     * thread.
     */
    private val appScope: AppCoroutineScope by inject()
    private val repository: UserRepository by inject()

    /**
     * Builds the whole reply in one pass. When Data.getConfigs() returns null, every config-backed
     * entry is null, including both vehicle type lists, while the "pad" lists still come from the
     * repository.
     */
    private fun getRatingConfig(): HashMap<String, Any?> {
        val configs = Data.getConfigs()
        // Holds the bike reasons under the keys "1_star" to "5_star", the same keys that ratingCar
        // and card use.
        val ratingBook = hashMapOf(
            "1_star" to configs?.bike_1star_rating_reasons,
            "2_star" to configs?.bike_2star_rating_reasons,
            "3_star" to configs?.bike_3star_rating_reasons,
            "4_star" to configs?.bike_4star_rating_reasons,
            "5_star" to configs?.bike_5star_rating_reasons,
        )

        val ratingCar = hashMapOf(
            "1_star" to configs?.car_1star_rating_reasons,
            "2_star" to configs?.car_2star_rating_reasons,
            "3_star" to configs?.car_3star_rating_reasons,
            "4_star" to configs?.car_4star_rating_reasons,
            "5_star" to configs?.car_5star_rating_reasons,
        )

        val oneStarCard = arrayListOf<String?>()
        val twoStarsCard = arrayListOf<String?>()
        val threeStarsCard = arrayListOf<String?>()
        val fourStarsCard = arrayListOf<String?>()
        val fiveStarsCard = arrayListOf<String?>()
        // orEmpty turns a null repository result into an empty list, so each "pad" level is always
        // a list of reason names, possibly empty. Only the name of each reason is sent.
        val card1StarReason = repository.getReasons(ReasonType.STAR1).orEmpty().map { it.name }
        val card2StarsReason = repository.getReasons(ReasonType.STAR2).orEmpty().map { it.name }
        val card3StarsReason = repository.getReasons(ReasonType.STAR3).orEmpty().map { it.name }
        val card4StarsReason = repository.getReasons(ReasonType.STAR4).orEmpty().map { it.name }
        val card5StarsReason = repository.getReasons(ReasonType.STAR5).orEmpty().map { it.name }

        oneStarCard.addAll(card1StarReason)
        twoStarsCard.addAll(card2StarsReason)
        threeStarsCard.addAll(card3StarsReason)
        fourStarsCard.addAll(card4StarsReason)
        fiveStarsCard.addAll(card5StarsReason)
        val card = hashMapOf(
            "1_star" to oneStarCard,
            "2_star" to twoStarsCard,
            "3_star" to threeStarsCard,
            "4_star" to fourStarsCard,
            "5_star" to fiveStarsCard,
        )

        // Key spelling differs between services and must match the Dart side exactly: merchant and
        // food driver use "2stars" and up, while clean uses "2star".
        val foodMerchant = hashMapOf(
            "merchant_1star_rating_reasons" to configs?.merchant1StarRatingReasons,
            "merchant_2stars_rating_reasons" to configs?.merchant2StarsRatingReasons,
            "merchant_3stars_rating_reasons" to configs?.merchant3StarsRatingReasons,
            "merchant_4stars_rating_reasons" to configs?.merchant4StarsRatingReasons,
            "merchant_5stars_rating_reasons" to configs?.merchant5StarsRatingReasons,
        )

        val cleanService = hashMapOf(
            "clean_1star_rating_reasons" to configs?.clean1StarRatingReasons,
            "clean_2star_rating_reasons" to configs?.clean2StarsRatingReasons,
            "clean_3star_rating_reasons" to configs?.clean3StarsRatingReasons,
            "clean_4star_rating_reasons" to configs?.clean4StarsRatingReasons,
            "clean_5star_rating_reasons" to configs?.clean5StarsRatingReasons,
        )

        val foodDriver = hashMapOf(
            "driver_food_1star_rating_reasons" to configs?.driverFood1StarRatingReasons,
            "driver_food_2stars_rating_reasons" to configs?.driverFood2StarsRatingReasons,
            "driver_food_3stars_rating_reasons" to configs?.driverFood3StarsRatingReasons,
            "driver_food_4stars_rating_reasons" to configs?.driverFood4StarsRatingReasons,
            "driver_food_5stars_rating_reasons" to configs?.driverFood5StarsRatingReasons,
        )

        // Top-level keys name the service: "trans_car" maps to ratingCar and "trans_bike" to
        // ratingBook. The vehicle type entries call Data.getConfigs() again instead of reusing
        // configs.
        return hashMapOf(
            "trans_car" to ratingCar,
            "trans_bike" to ratingBook,
            "bike_vehicle_types" to Data.getConfigs()?.bikeVehicleTypes,
            "car_vehicle_types" to Data.getConfigs()?.carVehicleTypes,
            "pad" to card,
            "food_merchant" to foodMerchant,
            "food_driver" to foodDriver,
            "clean" to cleanService,
        )
    }

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // The work runs in the background, and the reply is posted inside withMain because a
        // MethodChannel.Result is to be answered on the main thread.
        appScope.launchInBackgroundScope {
            val ratingConfig = getRatingConfig()
            withMain {
                methodResult.success(ratingConfig)
            }
        }
    }
}
