/*
 * Builds introduction screen state from domain data: banner image links for the app's current
 * language, and button labels read from string resources.
 */
package xyz.be.customer.dynamic_booking_service.introduction.uistate

import android.content.Context
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.domain.entity.BannerInfoEntity

fun mapBannerTexts(banners: List<BannerInfoEntity>): List<String> {
    val lang = MyApplication.requireInstance().getLanguage2()
    // A missing link becomes an empty string, so the output matches the input's size and order:
    // three banners with one missing give three strings, one of them empty.
    return banners.map { it.imageLink?.get(lang) as? String ?: "" }
}

fun withButtonTexts(context: Context, screenTitle: String, oldState: IntroductionUiState): IntroductionUiState {
    val gotItBtnText = context.getString(R.string.btn_got_it_intro)
    val backBtnText = context.getString(R.string.dynamic_booking_btn_back_intro)
    val continueBtnText = context.getString(R.string.btn_continue_intro)

    // copy leaves isLoading and images as they were.
    return oldState.copy(
        screenTitle = screenTitle,
        gotItBtnText = gotItBtnText,
        backBtnText = backBtnText,
        continueBtnText = continueBtnText
    )
}
