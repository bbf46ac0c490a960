/*
 * Builds the seller club sign-up screen in Jetpack Compose, from a loading skeleton to a long
 * scrolling page of options, benefits and a checklist. SellerClubCreateScreen collects the view
 * model's UI state and two error flows and hands plain values and view-model method references to
 * SellerClubCreateScreenUI. That function chooses between the skeleton and
 * CreateSellerClubUISuccess. Every user action is passed back up as a callback rather than stored
 * here, so what is drawn changes only when the view model publishes a new ShopClubRegisterResult.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.skeleton.ListSkeletonLoading
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorType
import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubType
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopClubRegisterResult
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopInputType
import xyz.be.new_core_ui.common.Keyboard
import xyz.be.new_core_ui.common.keyboardAsState
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType

/**
 * Draws the loaded form: a Scaffold whose bottom bar holds the submit button, and a LazyColumn of
 * sections built from senderState.data. Each section is its own lazy item, so rows off screen are
 * not composed until they are scrolled into view.
 */
@Composable
fun CreateSellerClubUISuccess(
    senderState: ShopClubRegisterResult.Success,
    onSubmit: () -> Unit = {},
    onNameChange: (String) -> Unit = {},
    onOrderPerDaysSelected: (SellerClubType.OrderPerDays) -> Unit = {},
    onShopInputTypeSelected: (ShopInputType) -> Unit = {},
    isNameError: Boolean = false,
    isOrderError: Boolean = false,
    isKeyboardOpened: Boolean = false,
) {
    val ui = senderState.data
    val selected by remember { mutableStateOf(0) }
    val listState = rememberLazyListState()
    // Reads the keyboard state on every recomposition, so the bottom bar disappears as soon as the
    // soft keyboard opens and returns when it closes.
    val keyboardOpened = keyboardAsState().value == Keyboard.Opened
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp

    val orderFrequencyOptions = senderState.data.orderFrequencyOptions
    val focusManager = LocalFocusManager.current

    // Scaffold measures the bottom bar and passes its height as innerPadding, which the list
    // applies so its last rows are not hidden behind the button.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        // The bottom bar is hidden while the soft keyboard is open
        bottomBar = {
            if(!keyboardOpened) {
                // A 1dp neutral line drawn above the button panel separates it from the scrolling
                // content.
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(BeColorV3.neutral.neutral50)
                )
            }
        if(!keyboardOpened){
            Column(modifier = Modifier
                .background(BeColorV3.standard.white)
                .padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = if (isKeyboardOpened) 77.dp else 16.dp
                ), horizontalAlignment = Alignment.Start) {
                Row(
                    modifier = Modifier
                        .background(BeColorV3.background.standard)
                        .wrapContentHeight()
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {

                    // The button's type, width, state and size are fixed, so its look does not
                    // change with the error flags. Tapping it calls onSubmit with no arguments.
                    BeButton(uiState = ButtonUiState(type = ButtonType.PRIMARY, widthType = ButtonWidthType.FULL, state = ButtonState.DEFAULT, size = ButtonSize.MEDIUM, label = stringResource(xyz.be.customer.R.string.confirm_and_send_seller_club)), onClick = {onSubmit()})
                }
            }}
        }
    ) { innerPadding ->
        LazyColumn(
            state = listState,
            modifier = Modifier
                .navigationBarsPadding()
                .padding(innerPadding)
                .background(BeColorV3.standard.white)
        ) {
            // The banner and the form: the shop name, the goods type and the order frequency. The
            // highlighted type comes from ui.selectedType and not from local state. A tap takes
            // effect on screen only after the view model emits a Success whose selectedType has
            // changed.
            ClubCreateLazyListContent(
                ui = ui,
                headerHeight = screenWidth.value * 3f / 8f,
                goodsTypeError = isNameError,
                orderPerDaysError = isOrderError,
                onOrderPerDaysSelected = onOrderPerDaysSelected,
                onInputTypeSelected = onShopInputTypeSelected,
                onNameChanged = onNameChange,
                focusManager = focusManager,
            )(this)
            item{Spacer(modifier = Modifier.height(20.dp))
                // The fixed 8dp height is applied before wrapContentHeight, so the band stays 8dp
                // tall and the 1dp divider inside it is centred vertically.
                Column(modifier = Modifier.fillMaxWidth().height(8.dp).background(BeColorV3.neutral.neutral50).wrapContentHeight(), verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally)
                {
                    HorizontalDivider(
                        color = BeColorV3.neutral.neutral50,
                        thickness = 1.dp
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
                ClubMembershipIntroduction ()
                MembershipDetailWithIcon(title = stringResource(xyz.be.customer.R.string.be_membership_title), description =
                    stringResource(xyz.be.customer.R.string.be_membership_description))
                Spacer(modifier = Modifier.height(24.dp))
                HorizontalDivider(
                    color = BeColorV3.neutral.neutral50,
                    thickness = 1.dp
                )
                Spacer(modifier = Modifier.height(32.dp))
                MembershipReviewIntroduction()
                Spacer(modifier = Modifier.height(32.dp))
                TextDivider()
            }
            item{
            // Each benefit row takes a title and description from string resources and an icon
            // from a remote image address. The rows repeat the same pattern, with a 24dp gap and a
            // TextDivider after each one.
            MembershipDetailVerticalType(
                title = stringResource(xyz.be.customer.R.string.be_membership_featuredReviewTitle),
                description = stringResource(xyz.be.customer.R.string.be_membership_featuredReviewDescription),
                imageUrl = "https://cdn.shop.example/images/client/for-owner/membership/ic-review-gold.png"
            )
            Spacer(modifier = Modifier.height(24.dp))
                TextDivider()
            }
            item{MembershipDetailVerticalType(
                title = stringResource(xyz.be.customer.R.string.be_membership_mainMenuEvent),
                description = stringResource(xyz.be.customer.R.string.be_membership_mainMenuEventDescription),
                imageUrl = "https://cdn.shop.example/images/client/for-owner/membership/ic-visibility-gold.png"
            )
            Spacer(modifier = Modifier.height(24.dp))
                TextDivider()}
            item{MembershipDetailVerticalType(
                title = stringResource(xyz.be.customer.R.string.be_membership_eventHall),
                description = stringResource(xyz.be.customer.R.string.be_membership_eventHallDescription),
                imageUrl = "https://cdn.shop.example/images/client/for-owner/membership/ic-events-gold.png"
            )
            Spacer(modifier = Modifier.height(24.dp))
                TextDivider()}
            item{MembershipDetailVerticalType(
                title = stringResource(xyz.be.customer.R.string.be_membership_exclusiveCoupon),
                description = stringResource(xyz.be.customer.R.string.be_membership_exclusiveCouponDescription),
                imageUrl = "https://cdn.shop.example/images/client/for-owner/membership/ic-coupon-gold.png"
            )
            Spacer(modifier = Modifier.height(24.dp))
                TextDivider()}
            // The last benefit ends with a full-width HorizontalDivider instead of a TextDivider,
            // which closes the benefits block before the notice panel.
            item{MembershipDetailVerticalType(
                title = stringResource(xyz.be.customer.R.string.be_membership_goldBadge),
                description = stringResource(xyz.be.customer.R.string.be_membership_goldBadgeDescription),
                imageUrl = "https://cdn.shop.example/images/client/for-owner/membership/ic-stamp-gold.png"
            )

            Spacer(modifier = Modifier.height(24.dp))
            HorizontalDivider(
                color = BeColorV3.neutral.neutral50,
                thickness = 1.dp
            )
            }
            item{Spacer(modifier = Modifier.size(32.dp))}
            // Horizontal padding comes before background in the modifier chain, so the tinted
            // panel is inset 20dp from each screen edge.
            item{Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 20.dp).clip(
                        shape = RoundedCornerShape(4.dp)
                    ).background(BeColorV3.neutral.neutral25), verticalArrangement = Arrangement.Center
            ) {
                ListItem(
                    modifier =
                        Modifier
                            .clickable() { }
                            .padding(0.dp)
                            .fillMaxWidth(),
                    headlineContent = {
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                            // The title is a literal rather than a string resource, so it does not
                            // follow the app's localised strings.
                            Text(
                                text = "ðŸ“¢ê°œë³€ ì™„ë£Œ í›„ ê²€í†  ì‚¬í•­ ì•ˆë‚´",
                                color = BeColorV3.content.standard,
                                modifier = Modifier
                                    .background(color = BeColorV3.neutral.neutral25)
                                    .padding(start = 16.dp)
                            )
                            // An empty Row 8dp wide keeps a fixed gap between the title and the
                            // arrow.
                            Row(modifier = Modifier.width(8.dp)) {}
                            // fillMaxWidth lets the button take the width the Row has left after
                            // the text and gap, and wrapContentSize then centres the icon within
                            // that space.
                            IconButton(enabled = true, onClick = {},  modifier = Modifier.fillMaxWidth().wrapContentSize().background(color = BeColorV3.neutral.neutral25)){
                                Icon(
                                    imageVector = Icons.Default.KeyboardArrowDown,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .background(BeColorV3.neutral.neutral25)
                                        .padding(16.dp),
                                    tint = BeColorV3.primary.yellow500
                                )
                                }
                        }
                    },
                    colors = ListItemDefaults.colors(containerColor = BeColorV3.neutral.neutral25),
                    leadingContent = null,
                    trailingContent = null,
                    )
            }}
            // The checklist receives ui.list together with ui.sizeSelectedToCount, so any count it
            // shows comes from state and not from a local tally.
            item{  ShopClubCheckList(ui.list, ui.sizeSelectedToCount) }


            // ShopInfoBottomBar is the final list item, so it scrolls with the content. It is
            // separate from the Scaffold's bottom bar and receives the whole data object.
            item { ShopInfoBottomBar(ui) }
        }
    }
}



/**
 * The stateful entry point. It turns view-model flows into Compose state and leaves all drawing to
 * SellerClubCreateScreenUI, which keeps the drawing code usable without a view model.
 */
@Composable
fun SellerClubCreateScreen(
    viewModel: SellerClubCreateViewModel,
    isKeyboardOpened: Boolean = false
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED and
    // recomposes the screen on each new emission.
    val senderState by viewModel.uiState.collectAsStateWithLifecycle()
    // Each error flow becomes a Boolean below: any value other than ErrorType.NONE counts as an
    // error.
    val isNameError by viewModel.goodsTypeErrorFlow.collectAsStateWithLifecycle()
    val isOrderType by viewModel.orderTypeErrorFlow.collectAsStateWithLifecycle()
    // Method references pass view-model calls straight through as callbacks, so this composable
    // holds no state of its own.
    SellerClubCreateScreenUI(
        senderState = senderState,
        onOrderPerDaysChange = viewModel::onCheckedChange,
        onChange = viewModel::updateClubName,
        onSubmit = viewModel::onSubmit,
        onInputClick = viewModel::onClick,
        isNameError = isNameError != ErrorType.NONE,
        isOrderError = isOrderType != ErrorType.NONE,
        isKeyboardOpened = isKeyboardOpened
    )

}

/**
 * A stateless switch on the result type. Every input arrives as a parameter, so it can be driven
 * with fixed values.
 */
@Composable
fun SellerClubCreateScreenUI(
    senderState: ShopClubRegisterResult,
    onOrderPerDaysChange: (SellerClubType.OrderPerDays) -> Unit = {},
    onChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onInputClick: (ShopInputType) -> Unit = {},
    isNameError: Boolean = false,
    isOrderError: Boolean = false,
    isKeyboardOpened: Boolean = false
) {
    // Loading is matched by equality and Success by type, because Success carries data. Any other
    // result draws nothing.
    if (senderState == ShopClubRegisterResult.Loading) {
        ListSkeletonLoading()
    } else if (senderState is ShopClubRegisterResult.Success) {
        // onSubmit is passed by position as the second argument and fills
        // CreateSellerClubUISuccess's onSubmit. The remaining callbacks are passed by name under
        // their new names.
        CreateSellerClubUISuccess(
            senderState,
            onSubmit,
            onNameChange = onChange,
            onOrderPerDaysSelected = onOrderPerDaysChange,
            onShopInputTypeSelected = onInputClick,
            isNameError = isNameError,
            isOrderError = isOrderError,
            isKeyboardOpened = isKeyboardOpened
        )
    }

}
