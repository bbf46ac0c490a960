/*
 * The sections of the seller club sign-up page: order frequency choice, membership introduction
 * and benefit rows, input-type shortcuts, the goods-type checklist, the summary bar, the banner
 * and the form card of the lazy-list variant.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.image.BeImage
import xyz.be.core.ui.core.ui.radiobutton.RadioListV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubData
import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubType
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopClubRegisterUI
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopInputType
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.form.BeTextField
import xyz.be.new_core_ui.components.form.TextFieldFocusState
import xyz.be.new_core_ui.components.form.TextFieldSize
import xyz.be.new_core_ui.components.form.TextFieldState
import xyz.be.new_core_ui.components.form.TextFieldUiState

/** What the sign-up form submits: the shop name, the goods types and the order frequency. */
internal typealias ShopClubRegisterControls = SellerClubData

@Composable
internal fun OrderTypeSelectionSection(
    selectedType: SellerClubType.OrderPerDays?,
    onTypeSelected: (SellerClubType.OrderPerDays) -> Unit,
    options: List<SellerClubType.OrderPerDays> = listOfNotNull(selectedType),
) = Column(Modifier.padding(horizontal = 16.dp)) {
    Text(stringResource(R.string.text_shop_club_order_per_day), style = BeTypograpphyV3.title.boldMedium)
    Spacer(Modifier.height(8.dp))
    RadioListV2(
        list = options,
        onDisplay = { it.name },
        onChecked = { it.key == selectedType?.key },
        modifier = Modifier,
        onClick = onTypeSelected,
        minWidth = 111,
        tagOf = { it.key },
    )
}

@Composable
internal fun ClubMembershipIntroduction() = Text(
    stringResource(R.string.be_register_shop_club),
    modifier = Modifier.padding(horizontal = 16.dp),
    style = BeTypograpphyV3.title.boldLarge,
)

@Composable
internal fun MembershipDetailWithIcon(title: String, description: String) = Row(
    Modifier.padding(16.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    BeImage(iconRes = R.drawable.be_ics_picon_user_interface_check24, width = 24, height = 24)
    Spacer(Modifier.width(12.dp))
    Column {
        Text(title, style = BeTypograpphyV3.title.boldMedium)
        Text(description, style = BeTypograpphyV3.body.regularSmall, color = BeColorV3.textColor.secondary)
    }
}

@Composable
internal fun MembershipReviewIntroduction() = Column(Modifier.padding(horizontal = 16.dp)) {
    Text(stringResource(R.string.shop_club_sub_title), style = BeTypograpphyV3.title.boldLarge)
    Text(stringResource(R.string.shop_club_sub_title_2), style = BeTypograpphyV3.body.regularSmall)
}

/**
 * The inputs of the form: the shop name is typed in its field (each change goes to onNameChange),
 * the other inputs are shortcuts whose tap reports which input to fill.
 */
@Composable
internal fun ShopInputTypeView(
    types: List<ShopInputType>,
    onShopInputTypeSelected: (ShopInputType) -> Unit,
    name: String = "",
    onNameChange: (String) -> Unit = {},
) {
    val goodsTypeLabel = stringResource(R.string.text_shop_club_goods_type)
    if (ShopInputType.NAME in types) {
        Column(Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)) {
            BeTextField(
                uiState = TextFieldUiState(
                    size = TextFieldSize.MEDIUM,
                    state = TextFieldState.DEFAULT,
                    focusState = TextFieldFocusState.DEFAULT,
                    valueType = TextFieldValueType.STRING_VALUE,
                    value = name,
                    placeholder = stringResource(R.string.hint_shop_club_name),
                    requestFocusStrategy = RequestFocusStrategy.DisableRequestFocus,
                ),
                onValueChange = onNameChange,
                onClear = { onNameChange("") },
                onFocusChanged = { if (it) onShopInputTypeSelected(ShopInputType.NAME) },
            )
        }
    }
    RadioListV2(
        list = types.filter { it != ShopInputType.NAME },
        onDisplay = { goodsTypeLabel },
        onChecked = { false },
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 8.dp),
        onClick = onShopInputTypeSelected,
        minWidth = 111,
        tagOf = { it.name },
    )
}

@Composable
internal fun TextDivider() = HorizontalDivider(
    modifier = Modifier.padding(horizontal = 16.dp),
    color = BeColorV3.neutral.neutral50,
    thickness = 1.dp,
)

@Composable
internal fun MembershipDetailVerticalType(title: String, description: String, imageUrl: String) =
    Column(Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp)) {
        BeImage(url = imageUrl, width = 40, height = 40)
        Spacer(Modifier.height(8.dp))
        Text(title, style = BeTypograpphyV3.title.boldMedium)
        Text(description, style = BeTypograpphyV3.body.regularSmall, color = BeColorV3.textColor.secondary)
    }

/** The goods types as a read-only checklist, headed by how many of them are chosen. */
@Composable
internal fun ShopClubCheckList(list: List<SellerClubType.GoodsType>, selectedCount: Int) =
    Column(Modifier.padding(16.dp)) {
        Text(
            "${stringResource(R.string.text_shop_club_goods_type)} ($selectedCount/${list.size})",
            style = BeTypograpphyV3.title.boldMedium,
        )
        Spacer(Modifier.height(8.dp))
        RadioListV2(
            list = list,
            onDisplay = { it.name },
            onChecked = { it.isSelected },
            modifier = Modifier,
            isEnabled = false,
            minWidth = 111,
            tagOf = { it.key },
        )
    }

/** The shop's name and its chosen order frequency, closing the page. */
@Composable
internal fun ShopInfoBottomBar(ui: ShopClubRegisterUI) = Column(
    Modifier
        .fillMaxWidth()
        .background(BeColorV3.neutral.neutral50)
        .padding(16.dp)
) {
    Text(ui.name, style = BeTypograpphyV3.title.boldMedium)
    ui.selectedType?.let { Text(it.name, style = BeTypograpphyV3.body.regularSmall) }
}

@Composable
internal fun LazyItemScope.BannerItem(imageUrl: String, height: Float) {
    BeImage(
        modifier = Modifier
            .fillMaxWidth()
            .height(height.dp),
        contentScale = ContentScale.Crop,
        url = imageUrl
    )
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * The sign-up form card: the name, goods type and order frequency inputs and the submit button.
 * Errors show once a submit was tried with the name, goods types or frequency missing; the form
 * is sent only when all three are set.
 */
@Composable
internal fun LazyItemScope.ClubCreateFormCardStatelessRemember(
    goodsTypes: List<SellerClubType.GoodsType>,
    ui: ShopClubRegisterUI,
    isEditable: Boolean,
    formState: MutableState<SellerClubData>,
    focusManager: FocusManager,
    isProcessing: Boolean,
    onOrderPerDaysSelected: (SellerClubType.OrderPerDays) -> Unit,
    onInputTypeSelected: (ShopInputType) -> Unit,
    onSubmit: (ShopClubRegisterControls) -> Unit,
) {
    val tried = remember { mutableStateOf(false) }
    val nameError = remember { mutableStateOf(false) }
    val form = formState.value
    SellerClubCreateItemsLambda(
        items = ui.orderFrequencyOptions,
        showOrderPerDayError = tried.value && form.orderPerDays !is SellerClubType.OrderPerDays,
        ui = ui,
        onNameChanged = { name -> formState.value = formState.value.copy(name = name) },
        onNameFocusChanged = { if (it) onInputTypeSelected(ShopInputType.NAME) },
        nameError = nameError,
        focusManager = focusManager,
        goodsTypeError = tried.value && goodsTypes.none { it.isSelected },
        onGoodsTypeClick = { (it as? SellerClubType.OrderPerDays)?.let(onOrderPerDaysSelected) },
    )(this)
    Spacer(Modifier.size(16.dp))
    BeButton(
        uiState = ButtonUiState(
            type = ButtonType.PRIMARY,
            widthType = ButtonWidthType.FULL,
            state = when {
                isProcessing -> ButtonState.LOADING
                isEditable -> ButtonState.DEFAULT
                else -> ButtonState.DISABLE
            },
            label = stringResource(R.string.confirm_and_send_seller_club),
        ),
        onClick = {
            tried.value = true
            nameError.value = form.name.isBlank()
            if (!nameError.value &&
                goodsTypes.any { it.isSelected } &&
                form.orderPerDays is SellerClubType.OrderPerDays
            ) {
                onSubmit(form)
            }
        },
    )
}
