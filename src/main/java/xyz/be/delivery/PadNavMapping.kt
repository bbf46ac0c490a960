/*
 * Maps a navigation destination and its argument Bundle to the PAD app bar's screen state, back
 * icon and title. Each function is a stateless lookup over the destination id and argument keys
 * such as sessionId, title, titleError, deliFormAfsk and form_id. sessionId is compared against
 * ScreenToken values. Unknown destinations fall back to PAD_NEW_HOME, BACK and a null title
 * respectively.
 */
package xyz.be.delivery

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavDestination
import xyz.be.core.util.intOrZero
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.main.revamp.padappbar.BackIconState
import xyz.be.delivery.ui.main.revamp.padappbar.PadAppBarScreenState

/**
 * Presentation-layer helpers used when building dynamic PAD app bar state.
 */
object PadNavMapping {
    /**
     * True only for createFAVScreen. Null arguments count as true. Otherwise Bundle.getInt reads a
     * missing sessionId as 0, and the result depends only on whether that int differs from
     * OPEN_CREATE_FAV_FROM_MAIN_SEARCH.
     */
    fun isCreateFavDestination(destination: NavDestination, arguments: Bundle?): Boolean {
        if (destination.id != R.id.createFAVScreen) return false
        if (arguments == null) return true
        val sessionId = arguments.getInt("sessionId")
        return sessionId != ScreenToken.OPEN_CREATE_FAV_FROM_MAIN_SEARCH.value
    }

    /**
     * Null arguments or a missing fromTab key both give false.
     */
    fun isFromTab(arguments: Bundle?): Boolean {
        return arguments?.getBoolean("fromTab") == true
    }

    /**
     * Each listed destination has its own state, and any other id yields PAD_NEW_HOME.
     */
    fun resolveAppBarState(destinationId: Int, arguments: Bundle?): PadAppBarScreenState {
        arguments?.getBoolean("is_recipient")
        return when (destinationId) {
            R.id.padHomeV2Fragment -> PadAppBarScreenState.PAD_NEW_HOME
            R.id.locationSearchFragment -> PadAppBarScreenState.LOCATION_SEARCH_MAIN_BOARD
            R.id.introFragment -> PadAppBarScreenState.SHOP_CLUB_INTRO
            R.id.sellerClubCreate -> PadAppBarScreenState.SHOP_CLUB_REGISTER
            R.id.registerResultFragment -> PadAppBarScreenState.SHOP_CLUB_REGISTER_RESULT
            R.id.shopClubFragment -> PadAppBarScreenState.SHOP_CLUB_MAIN_BOARD
            R.id.addNoteFragment -> PadAppBarScreenState.PAD_NOTE
            R.id.insuranceBenefitFragment -> PadAppBarScreenState.PAD_NOTE_INSURANCE
            R.id.addRecipientReVampFragment -> PadAppBarScreenState.PAD_DETAIL
            R.id.createFAVScreen -> PadAppBarScreenState.CREATE_FAV
            R.id.deli_form_list -> PadAppBarScreenState.FORM_LIST
            R.id.deli_form_detail -> PadAppBarScreenState.FORM_DETAIL
            R.id.flutterHistory -> PadAppBarScreenState.TAB_HISTORY
            R.id.flutterPromo -> PadAppBarScreenState.TAB_PROMO
            R.id.mainFragment -> PadAppBarScreenState.PAD_CONFIRM_BOOKING

            else -> PadAppBarScreenState.PAD_NEW_HOME
        }
    }

    /**
     * fromTab overrides the destination entirely. isShowDone matters only on mainFragment, and
     * arguments only on deli_form_detail.
     */
    fun resolveBackIconState(
        destinationId: Int,
        isShowDone: Boolean,
        arguments: Bundle?,
        fromTab: Boolean
    ): BackIconState {
        // Always hide close if come from tab
        if (fromTab) return BackIconState.NONE

        return when (destinationId) {
            R.id.registerResultFragment -> BackIconState.NONE
            R.id.mainFragment -> if (isShowDone) BackIconState.CLOSE else BackIconState.BACK
            R.id.addRecipientReVampFragment -> BackIconState.CLOSE
            R.id.addNoteFragment -> BackIconState.CLOSE
            R.id.createFAVScreen -> BackIconState.CLOSE
            // BACK is kept only when both deliFormAfsk and titleError are non-empty. For example,
            // titleError "x" with no deliFormAfsk gives CLOSE, and null arguments also give CLOSE.
            R.id.deli_form_detail -> {
                val hasTitleError = !arguments?.getString("titleError").isNullOrEmpty()
                val deliFormAfsk = arguments?.getString("deliFormAfsk")
                val keepBack = !deliFormAfsk.isNullOrEmpty() && hasTitleError
                if (keepBack) BackIconState.BACK else BackIconState.CLOSE
            }

            else -> BackIconState.BACK
        }
    }

    /**
     * Returns null for destinations with no title rule, and on mainFragment when there is no title
     * argument.
     */
    fun resolveScreenTitle(
        destination: NavDestination,
        arguments: Bundle?,
        context: Context
    ): CharSequence? {
        return when (destination.id) {
            R.id.mainFragment -> arguments?.getString("title")
            R.id.createFAVScreen -> {
                // With null arguments, sessionId is null, matches no token and selects the edit
                // title. A missing key in a present Bundle reads as 0.
                val sessionId = arguments?.getInt("sessionId")
                if (sessionId == ScreenToken.OPEN_CREATE_FAV_FROM_MAIN_SEARCH.value) {
                    context.getString(R.string.title_create_fav_screen)
                } else {
                    context.getString(R.string.title_edit_fav_screen)
                }
            }

            R.id.locationSearchFragment -> {
                val sessionId = arguments?.getInt("sessionId")
                // Checked in order. A sessionId matching none of these tokens falls back to the
                // title argument, and an empty or absent title falls back to the main-board
                // string.
                when {
                    sessionId == ScreenToken.CREATE_FAV.value ||
                            sessionId == ScreenToken.CREATE_FAV_CHOOSE_LOCATE.value -> {
                        context.getString(R.string.title_fav_select_location)
                    }

                    sessionId == ScreenToken.CHANGE_DEST.value -> {
                        context.getString(R.string.title_change_dest_select_location)
                    }

                    sessionId == ScreenToken.SHOP_CLUB_RESULT.value -> {
                        context.getString(R.string.title_drop_off_location)
                    }

                    else -> {
                        arguments?.getString("title")
                            ?.takeIf { it.isNotEmpty() }
                            ?: context.getString(R.string.title_location_search_main_board)
                    }
                }
            }

            R.id.deli_form_detail -> {
                // The header title wins when either titleError or deliFormAfsk is non-empty,
                // whereas the back icon needs both. Otherwise a form_id above zero, such as 42,
                // picks the edit title, and 0 or a missing key picks the plain detail title.
                val hasTitleError = !arguments?.getString("titleError").isNullOrEmpty()
                val hasAfsk = !arguments?.getString("deliFormAfsk").isNullOrEmpty()
                when {
                    hasTitleError || hasAfsk -> {
                        context.getString(R.string.text_recipient_header_deli_form)
                    }

                    arguments?.getInt("form_id").intOrZero() > 0 -> {
                        context.getString(R.string.title_detail_form_edit)
                    }

                    else -> context.getString(R.string.title_detail_form)
                }
            }

            else -> null
        }
    }
}
