/*
 * Repository helpers for the location search screens. Each reset helper calls loadSession and then
 * getSessionData with the string form of a screen token's value, for two tokens in turn.
 * storeLocation saves one stop init record and the stop list under a session and returns the
 * combined save results.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.mapping

import xyz.be.core.data.repository.UserRepository
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.main.revamp.location.search.token.toTokenCode
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.ScreenType
import xyz.be.model.user.location.LocationSearchDataEntity
import xyz.be.model.user.location.StopInitModelEntity

suspend fun UserRepository.resetHomeInfo() {
    // PICK_DROP is handled before CREATE_FAV.
    with(ScreenToken.PICK_DROP) {
        this@resetHomeInfo.loadSession(value.toString())
        this@resetHomeInfo.getSessionData(value.toString())
    }
    with(ScreenToken.CREATE_FAV) {
        this@resetHomeInfo.loadSession(value.toString())
        this@resetHomeInfo.getSessionData(value.toString())
    }
}
suspend fun UserRepository.resetSellerClubInfo() {
    // SHOP_CLUB_BOARD is handled before SHOP_CLUB_RESULT, with the same call order for each token.
    with(ScreenToken.SHOP_CLUB_BOARD) {
        this@resetSellerClubInfo.loadSession(value.toString())
        this@resetSellerClubInfo.getSessionData(value.toString())
    }
    with(ScreenToken.SHOP_CLUB_RESULT) {
        this@resetSellerClubInfo.loadSession(value.toString())
        this@resetSellerClubInfo.getSessionData(value.toString())
    }
}
suspend fun UserRepository.storeLocation(
    type: ScreenType,
    showFav:Boolean,
    showSavedAddress:Boolean,
    sessionId: Int,
    screenEnum: ScreenToken,
    stopNumber: Int,
    list: List<LocationSearchDataEntity>,
    pickLat:Double = 0.0,
    pickLng:Double = 0.0
): List<Long> {
    val screenToken = type.value.toString()
    val sessionString = sessionId.toString()
    // The record is built positionally from the token code of screenEnum, the screen type value,
    // the stop number, the session id string, both flags, pickLat and pickLng (both default to
    // 0.0) and a fixed 1.
    val screenElement =
        StopInitModelEntity(
            screenEnum.toTokenCode(1),
            screenToken,
            stopNumber,
            sessionString,
            showFav,
            showSavedAddress,
            pickLat,
            pickLng,
            1,
        )
    // The stop init record is saved before the location data, and its result is converted to Long.
    val index = this.saveStopInitModel(screenElement).toLong()
    // Every entity is copied into the session, so sessionId 42 gives each one the session "42", and
    // the input list itself is left unchanged.
    val locationData = list.map { it.copy(sessionId = sessionId.toString()) }
    val first = this.saveData(locationData)
    // The values returned by saveData come first and the stop init result is appended last, so [5,
    // 6] and 9 give [5, 6, 9].
    return first + index
}
