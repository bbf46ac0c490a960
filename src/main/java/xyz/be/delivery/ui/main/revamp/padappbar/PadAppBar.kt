/*
 * Draws the delivery flow's top app bar from one PadAppBarActionState collected from the view
 * model, and hides the bar on the history, promo and shop club main board screens. The state
 * controls the navigation icon, the title text, an optional shop club subtitle row and a set of
 * independent trailing actions. Each tap goes through clickableOnce to a view model callback, so
 * the bar holds no state of its own and redraws whenever actionState emits. When the state carries
 * no explicit title, the title falls back to a string resource chosen per screen.
 */
package xyz.be.delivery.ui.main.revamp.padappbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R
import xyz.be.delivery.DeliveryViewModel
import xyz.be.delivery.util.withTestTag
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun PadAppBar(model : DeliveryViewModel) {
    // collectAsStateWithLifecycle collects only while the lifecycle is active, and each new
    // emission recomposes PadAppBar with the latest state.
    val state = model.getActionState().collectAsStateWithLifecycle()
    // On these three screens nothing is emitted at all, so no space is reserved for the bar. Each
    // read goes through getActionState, which returns the current State value.
    if (getActionState(state).screenState != PadAppBarScreenState.TAB_HISTORY &&
        getActionState(state).screenState != PadAppBarScreenState.SHOP_CLUB_MAIN_BOARD && getActionState(state).screenState != PadAppBarScreenState.TAB_PROMO) {
        PadAppBarInternal(model, getActionState(state))
    }
}

/**
 * Reading value inside a composable registers the read, which is why a new actionState emission
 * triggers recomposition here.
 */
private fun getActionState(state: State<PadAppBarActionState>): PadAppBarActionState {
    return state.value
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun PadAppBarInternal(model : DeliveryViewModel, state: PadAppBarActionState) {
    val colorUsage = BeColorUsage
    val typography = BeTypography
    val beColorV3 = BeColorV3
    // The weighted Column takes all width left over after the trailing actions, which keep their
    // natural size, so a long title shrinks rather than pushing the action buttons off screen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(state.backgroundColor))
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ){
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // BackIconState.NONE removes both the icon and the 12dp gap after it, so the title
                // starts at the left padding.
                if (state.iconState != BackIconState.NONE)
                {

                    // done overrides iconState. For example, done = true with a back iconState
                    // still shows the close icon and tags it "btnClose".
                    val icon = if (state.done || state.iconState == BackIconState.CLOSE) {
                        painterResource(id = R.drawable.be_ics_picon_user_interface_close24)
                    } else {
                        painterResource(id = R.drawable.be_ics_picon_arrows_arrows_left24)
                    }
                    Icon(
                        painter = icon,
                        contentDescription = "",
                        modifier = Modifier
                            .semantics {
                                testTagsAsResourceId = true
                            }
                            .testTag(
                                when (state.done || state.iconState == BackIconState.CLOSE) {
                                    true -> "btnClose"
                                    false -> "btnBack"
                                }
                            )
                            .width(24.dp)
                            .height(24.dp)
                            .clickableOnce { model.onNavigationClick() },
                        tint = colorUsage.iconTint
                    )
                }
                if (state.iconState != BackIconState.NONE) {
                    Spacer(modifier = Modifier.width(12.dp))
                }
                // In done mode the title is blanked. Otherwise a non-empty state.title is used as
                // text via toString, and an empty one falls back to getTitle for the current
                // screenState.
                Text(
                    text = if (state.done) {
                        ""
                    } else {
                        if (state.title.isNotEmpty()) {
                            state.title.toString()
                        } else {
                            getTitle(state = state)
                        }
                    },
                    color = colorUsage.titleColor,
                    style = typography.titleStyle,
                    modifier = Modifier
                        .semantics {
                            testTagsAsResourceId = true
                        }
                        .testTag("app_bar_title")
                        .weight(1f)
                )
            }
            // The subtitle row is added only for the two shop club screens, and it sits under the
            // title row inside the same weighted Column.
            if (state.screenState == PadAppBarScreenState.SHOP_CLUB_REGISTER || state.screenState == PadAppBarScreenState.SHOP_CLUB_MAIN_BOARD) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    Text(
                        text = stringResource(id = R.string.shop_club_sub_title),
                        modifier = Modifier
                            .semantics {
                                testTagsAsResourceId = true
                            }
                            .testTag("app_bar_sub_title")
                            .padding(
                                start = if (state.iconState != BackIconState.NONE) {
                                    36.dp
                                } else {
                                    0.dp
                                },
                                end = 4.dp
                            )
                            .clickableOnce {
                                model.onSubTitleClick()
                            },
                        color = colorUsage.textSecondary,
                        style = typography.subtitle

                    )
                    // The small chevron calls the same onSubTitleClick as the subtitle text, so
                    // either one can be tapped.
                    Icon(
                        painter = painterResource(id = R.drawable.be_ics_picon_arrows_expand_less24),
                        contentDescription = "",
                        modifier = Modifier
                            .width(12.dp)
                            .height(12.dp)
                            .clickableOnce {
                                model.onSubTitleClick()
                            },
                        tint = colorUsage.textSecondary,
                    )
                }
            }

        }
        // This spacer is always present, even when no trailing action is shown, so the title
        // column always stops 12dp before the right padding.
        Spacer(modifier = Modifier.width(12.dp))
        // The trailing actions are independent flags, so several can appear at once. They are laid
        // out left to right in this order: done, create form, map, share, delete form, delete
        // favorite.
        if (state.done) {
            Text(
                text = stringResource(id = R.string.btn_pad_done),
                modifier = Modifier
                    .clickableOnce {
                    model.onDone()
                },
                color = beColorV3.iconColor.primary,
                style = typography.buttonStyle,
                textAlign = TextAlign.Center,
            )
        }


        if (state.createForm) {
            Text(
                text = stringResource(id = R.string.action_bar_create_form),
                modifier = Modifier
                    .semantics {
                        testTagsAsResourceId = true
                        // The description is the string form of the enabled flag. For example,
                        // createFormDisable = false gives "true" and the tag
                        // "btnCreateForm_enable". The click is attached either way, and only the
                        // colour, tag and description follow the flag.
                        contentDescription = state.createFormDisable.not().toString()
                }
                    .testTag("btnCreateForm_${if (state.createFormDisable) "disable" else "enable"}")
                    .clickableOnce {
                        model.onCreateForm()
                    },
                color = if (state.createFormDisable) beColorV3.iconColor.disabled else beColorV3.iconColor.primary,
                style = typography.buttonStyle,
                textAlign = TextAlign.Center,
            )
        }

        // The map button's colour also follows createFormDisable, so it greys out together with
        // the create form button.
        if (state.openMap) {
            Text(
                text = stringResource(id = R.string.action_bar_create_map),
                modifier = Modifier
                    .withTestTag("btnOpenMap")
                    .clickableOnce {
                    model.onCreateMap()
                },
                color = if (state.createFormDisable) beColorV3.iconColor.disabled else beColorV3.iconColor.primary,
                style = typography.buttonStyle,
                textAlign = TextAlign.Center,
            )
        }


        // The share icon has no test tag or content description, and a tap only forwards to
        // onShare.
        if (state.share) {
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_user_interface_network_connection24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .clickableOnce {
                        model.onShare()
                    },
                tint = colorUsage.iconTint
            )
        }
        // deleteForm and deleteFav draw the same bin icon but call different callbacks. Only the
        // favorite variant carries a test tag.
        if (state.deleteForm) {
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_user_interface_bin24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .clickableOnce {
                        model.onDeleteForm()
                    },
                tint = colorUsage.iconTint
            )
        }
        if (state.deleteFav) {
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_user_interface_bin24),
                contentDescription = "",
                modifier = Modifier
                    .semantics {
                        testTagsAsResourceId = true
                    }
                    .testTag("btnDeleteFav")
                    .width(24.dp)
                    .height(24.dp)
                    .clickableOnce {
                        model.onDeleteFavorite()
                    },
                tint = colorUsage.iconTint
            )
        }
    }
}

/**
 * The when has no else branch and is used as an expression, so it must list every
 * PadAppBarScreenState. Adding a screen state therefore needs a branch here before the code
 * compiles. Several delivery screens share title_pad_delivery, and SHOP_CLUB_REGISTER_RESULT
 * reuses the intro title.
 */
@Composable
private fun getTitle(state: PadAppBarActionState) = stringResource(
    id = when (state.screenState) {
        PadAppBarScreenState.PAD_NEW_HOME -> R.string.title_pad_delivery
        PadAppBarScreenState.PAD_OLD_HOME -> R.string.title_pad_delivery
        PadAppBarScreenState.PAD_CHECK_FARE -> R.string.title_pad_delivery
        PadAppBarScreenState.PAD_OLD_PICKUP -> R.string.title_pad_sender
        PadAppBarScreenState.PAD_OLD_DROP_OFF -> R.string.title_pad_receiver
        PadAppBarScreenState.PAD_CONFIRM_BOOKING -> R.string.title_pad_delivery
        PadAppBarScreenState.TAB_HISTORY -> R.string.title_pad_delivery
        PadAppBarScreenState.TAB_PROMO -> R.string.title_pad_delivery
        PadAppBarScreenState.PAD_NOTE -> R.string.title_pad_add
        PadAppBarScreenState.PAD_NOTE_INSURANCE -> R.string.insurance_option_item_detail
        PadAppBarScreenState.PAD_DETAIL -> R.string.title_add_info
        PadAppBarScreenState.PAD_BOOKING_MARKET -> R.string.txt_pad_be_di_cho
        PadAppBarScreenState.PAD_SHOPPING_MARKET -> R.string.title_pad_sender_bedicho
        PadAppBarScreenState.FORM_LIST -> R.string.title_list_form
        PadAppBarScreenState.FORM_DETAIL -> R.string.title_detail_form
        PadAppBarScreenState.SHOP_CLUB_INTRO -> R.string.title_club_intro
        PadAppBarScreenState.SHOP_CLUB_REGISTER -> R.string.title_club_register
        PadAppBarScreenState.SHOP_CLUB_REGISTER_RESULT -> R.string.title_club_intro
        PadAppBarScreenState.SHOP_CLUB_MAIN_BOARD -> R.string.title_club_main_board
        PadAppBarScreenState.LOCATION_SEARCH_MAIN_BOARD -> R.string.title_location_search_main_board
        PadAppBarScreenState.PAD_RECIPIENT_MARKET -> R.string.title_pad_receiver
        PadAppBarScreenState.CREATE_FAV-> R.string.title_create_fav_screen
    }
)
