/*
 * Turns a stored address name into display text. The words home and work, compared after
 * toLowerSafe so that casing does not matter, become localized strings. Other text is either
 * shortened or returned as it is. The two Composable variants read their strings through
 * stringResource, so they can only be called during composition.
 */
package xyz.be.delivery.ui.addrecipient.picklocation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import xyz.be.core.ui.core.toLowerSafe
import xyz.be.core.ui.maps.shortenAddress
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.home.ui.suggestion.SuggestPlaceType

fun String?.getAddressName(context: Context): String {
    return when (this.toLowerSafe()) {
        "home" -> context.getString(R.string.pad_home)
        "work" -> context.getString(R.string.pad_work)
        else -> shortenAddress(this ?: "")
    }
}

@Composable
fun String.getAddressNameWithSavedAddress(
    type: SuggestPlaceType
): String {
    // Only SAVED suggestions are translated, so a search result whose text is literally "Home" is
    // returned unchanged.
    return if(type == SuggestPlaceType.SAVED){
        when (this.toLowerSafe()) {
            "home" -> stringResource(id = R.string.pad_home)
            "work" -> stringResource(id = R.string.pad_work)
            else -> this
        }
    } else this
}

@Composable
fun String.getAddressNameWithSavedAddressForInput(): String {
    // This is the same mapping with no type check, so input that equals home or work in any casing
    // is always localized.
    return when (this.toLowerSafe()) {
        "home" -> stringResource(id = R.string.pad_home)
        "work" -> stringResource(id = R.string.pad_work)
        else -> this
    }
}
