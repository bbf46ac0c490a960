/*
 * Lays out a screen for entering someone else's contact details: a header, a scrollable body of
 * name, phone number, recent contact and description tag sections, an optional reminder banner
 * over that body, and a footer with the submit action. Every value shown comes from
 * BookForOtherUiState or the separate showRemindSnackBar flag. Every user action is passed
 * straight out through the callback parameters. The only state held here is the scroll position
 * and the focus manager it reads.
 */
package xyz.be.transport.presentation.book_for_other.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.book_for_other.uistate.BookForOtherUiState
import xyz.be.transport.presentation.book_for_other.uistate.BookForOtherUiState.DescriptionTag
import xyz.be.transport.presentation.book_for_other.uistate.BookForOtherUiState.RecentContact
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * onHeaderClicked is the only callback with a default, a no-op, so callers may leave it out.
 */
@Composable
fun BookForOtherScreenContent(
    uiState: BookForOtherUiState,
    showRemindSnackBar: Boolean,
    onRecentContactItemClicked: (item: RecentContact, itemIndex: Int) -> Unit,
    onNameChange: (String) -> Unit,
    onContactIconClicked: () -> Unit,
    onRemoveContactClicked: (item: RecentContact) -> Unit,
    onPhoneNumberChange: (String) -> Unit,
    onDescriptionTagClicked: (item: DescriptionTag) -> Unit,
    onDescInputFieldClicked: () -> Unit,
    onCloseSnackBarClick: () -> Unit,
    onBackClicked: () -> Unit,
    onHeaderClicked: () -> Unit = {},
    onSubmitClicked: () -> Unit,
) {
    // Read once here so the root's tap handler can clear focus from whichever text field holds it
    // and so hide the keyboard.
    val focusManager = LocalFocusManager.current
    // Remembered, so the body keeps its scroll offset across recompositions.
    val scrollState = rememberScrollState()

    // Because the body Box has weight(1f), it is measured after the header, spacer and footer and
    // gets only the height left over, so the footer stays pinned at the bottom while the body
    // scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BeColorScheme.screenBackground)
            .pointerInput(Unit) {
                // Any press outside the inputs drops the keyboard focus
                detectTapGestures(onPress = {
                    focusManager.clearFocus()
                })
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //Header section
        HeaderSection(onBackClicked, onHeaderClicked)

        // Fixed 8dp gap between the header and the body.
        Spacer(modifier = Modifier.height(8.dp))

        //Body
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // verticalScroll is applied before fillMaxSize, so the sections can grow taller than
            // the Box and be scrolled instead of clipped.
            Column(modifier = Modifier
                .verticalScroll(scrollState)
                .fillMaxSize()
            ) {
                //Name Input Field
                NameInputFieldSection(uiState.inputName, onNameChange, onContactIconClicked)

                //PhoneNumber Input Field
                PhoneNumberInputFieldSection(uiState.inputPhoneNumber, uiState.inputPhoneNumberError, onPhoneNumberChange)

                //Recent Contact
                // The section reports contact ids; the callbacks get the contact and its index.
                RecentContactSection(
                    uiState.recentContacts,
                    { id, _ -> uiState.recentContacts.indexOfFirst { it.id == id }.let { i -> onRecentContactItemClicked(uiState.recentContacts[i], i) } },
                    { id -> onRemoveContactClicked(uiState.recentContacts.first { it.id == id }) }
                )

                //Description Tag Section
                DescriptionTagSection(
                    uiState.descriptionTags,
                    { id -> onDescriptionTagClicked(uiState.descriptionTags.first { it.id == id }) },
                    { onDescInputFieldClicked() }
                )

                // Fills the remaining space
                Spacer(modifier = Modifier.weight(1f))
            }

            // Placed in the same Box after the scroll column, so when shown it draws over the top
            // of the body instead of pushing the fields down.
            RemindSnackBar(showRemindSnackBar, onCloseSnackBarClick)
        }
        // Lies outside the scrollable Box and gets only submitEnabled from the state, so it is
        // never scrolled away.
        FooterSection(uiState.submitEnabled, onSubmitClicked)
    }
}

/**
 * Emits nothing when showSnackBar is false; hiding it is left to the caller changing that flag,
 * for example after onCloseClicked.
 */
@Composable
private fun RemindSnackBar(
    showSnackBar: Boolean,
    onCloseClicked: () -> Unit
) {
    if (showSnackBar) {
        // Modifier order sets the look: the outer padding insets the banner 16dp from the sides
        // and top, the shadow and background share the 8dp rounded shape, and the last 14dp
        // padding sits inside the background.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .shadow(
                    elevation = 6.dp,
                    shape = RoundedCornerShape(8.dp),
                    clip = false,
                    ambientColor = Color.Black.copy(alpha = 0.6f),
                    spotColor = Color.Black.copy(alpha = 0.6f)
                )
                .background(BeColorScheme.snackBarBackground, RoundedCornerShape(8.dp))
                .padding(14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Empty contentDescription gives this decorative icon no spoken label.
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_user_interface_checkcircle),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = BeColorScheme.snackBarIconTint
            )

            // weight(1f) gives the message all the width between the two icons, so long text wraps
            // and does not push the close icon out of the row.
            Text(
                text = stringResource(R.string.selected_contact_change_inform),
                modifier = Modifier.padding(start = 8.dp).weight(1f),
                color = BeColorUsage.snackBarTextColor,
                style = BeTypography.snackBarTextStyle
            )

            // Taps go through clickableDebounce, which wraps onCloseClicked, rather than being
            // called directly.
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_user_interface_close_small24),
                contentDescription = "",
                modifier = Modifier.size(24.dp).clickableDebounce(onCloseClicked),
                tint = BeColorUsage.closeIconTint
            )
        }
    }
}
