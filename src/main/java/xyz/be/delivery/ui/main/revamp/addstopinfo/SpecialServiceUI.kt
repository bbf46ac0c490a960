/*
 * Draws a titled section of selectable special-service rows for one drop-off request.
 * specialServiceUI is the public entry: it ignores every status but Success, whose map is keyed by
 * drop-off id, and hands that map to specialServiceList. specialServiceList turns each
 * SpecialServiceUIStatus variant into a specialItem row with its own price text, subtitle, info
 * icon and new badge. specialItem is the shared row layout built on Cell, and COD rows add a
 * description from remainCod or disableCod and may be followed by a KYC status block. No state is
 * held here: selection and enabled flags arrive on each item, and taps go back out through onIn4,
 * onAdd4, onKycClick and onLink.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.CurrencyFormat
import xyz.be.core.ui.core.formatWithSuffix
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.image.BeImage
import xyz.be.core.ui.core.ui.input.BeRichText
import xyz.be.core.ui.core.ui.input.BeRichTextModel
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.ui.widget.bespannable.TextContentStyle
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.giftcard.model.BulkyDesStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.CodDesStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.Door2DoorDesStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftDesStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.ListSpecialServiceStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.SMSDesStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceUIStatus
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.delivery.ui.revampv2.kyc.widget.showKycStatusBlock
import xyz.be.model.DeliveryRequest
import xyz.be.new_core_ui.components.badge.Badge
import xyz.be.new_core_ui.components.badge.BadgeCategory
import xyz.be.new_core_ui.components.badge.BadgeSize
import xyz.be.new_core_ui.components.badge.BadgeType
import xyz.be.new_core_ui.components.badge.BadgeUiState
import xyz.be.new_core_ui.components.section_header.BeSectionHeader
import xyz.be.new_core_ui.components.section_header.SectionHeaderCategory
import xyz.be.new_core_ui.components.section_header.SectionHeaderSize
import xyz.be.new_core_ui.components.section_header.SectionHeaderType
import xyz.be.new_core_ui.components.section_header.SectionHeaderUiState

/**
 * Shared row for one service: a leading icon, a title with an optional info icon and badge, an
 * optional one-line description, and trailing price content plus an add or remove icon. Slots
 * passed as null fall back to defaults. leadingContent falls back to a tinted icon from iconUrl.
 * descriptionContent falls back to the subtitle. Every visual cue of the disabled state (grey
 * title, inactive tint, hidden info and badge, blocked taps) is driven by isEnabled alone.
 */
@Composable
private fun specialItem(
    id: String,
    iconUrl: String,
    title: String,
    subtitle: String? = null,
    onInfoClick: () -> Unit,
    onSelectedChange: (Boolean) -> Unit,
    isNew: Boolean = false,
    showInfo: Boolean = false,
    isEnabled: Boolean = true,
    isSelected: Boolean = false,
    leadingContent: (@Composable () -> Unit)? = null,
    priceContent: (@Composable () -> Unit)? = null,
    subtitleContent: (@Composable (text: String) -> Unit)? = null,
    descriptionContent: (@Composable () -> Unit)? = null
) {
    // The description slot shows the given content, or else the subtitle when it is not empty
    val descriptionSlot: (@Composable () -> Unit)? = descriptionContent
        ?: if (!subtitle.isNullOrEmpty()) {
            {
                // subtitleContent receives the subtitle text, so a caller can wrap or decorate it;
                // the Gift row uses this to add quote marks while this method still decides
                // whether a description appears at all.
                if (subtitleContent != null) {
                    subtitleContent(subtitle)
                } else {
                    // The default subtitle is a single ellipsized line, matching the
                    // descriptionMaxLines of 1 given to Cell below.
                    Text(
                        text = subtitle,
                        style = BeTypograpphyV3.body.regular.copy(color = BeColorV3.instance.textColor.normal),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        } else {
            // Reached when there is no descriptionContent and the subtitle is null or "", so
            // callers that map a None status to "" get a row with no description line.
            null
        }
    // Top padding is 12dp and bottom padding is 0, so stacked rows are spaced only by the gap
    // above each one.
    Cell(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 0.dp)
            .clickableOnce(enabled = isEnabled) {
                // Tapping anywhere on the cell reports false to onSelectedChange, while the
                // trailing icon below reports true. Both taps are blocked when isEnabled is false,
                // and clickableOnce guards against repeated taps.
                onSelectedChange(false)
            },
        leadingContent = {
            leadingContent?.invoke() ?: BeImage(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                url = iconUrl,
                colorFilter = if (isEnabled) {
                    // Enabled icons keep their own colours; only the disabled state is tinted.
                    null
                } else {
                    // A disabled row greys its default icon with the inactive icon colour. A
                    // custom leadingContent bypasses this tint, because it replaces BeImage
                    // entirely.
                    ColorFilter.tint(BeColorV3.instance.iconColor.inactive)
                },
                contentScale = ContentScale.Crop
            )
        },
        titleContent = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f, fill = false) lets the title shrink when space runs out, so the info
                // icon and badge after it stay visible. Because fill is false, a short title does
                // not stretch, and the icons sit right after its text.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f, fill = false),
                    style = BeTypograpphyV3.label.large.copy(
                        color = if (isEnabled) {
                            BeColorV3.instance.textColor.primary
                        } else {
                            BeColorV3.instance.textColor.secondary
                        }
                    )
                )
                // The info icon needs both showInfo and isEnabled, so a disabled row never offers
                // onInfoClick.
                if (showInfo && isEnabled) {
                    Spacer(modifier = Modifier.width(4.dp))
                    BeImage(
                        modifier = Modifier
                            .semantics(mergeDescendants = false) {
                                // The fixed description and the "info_" + id test tag let tests
                                // find this icon apart from the add icon, which is tagged with the
                                // bare id.
                                contentDescription = "button_info"
                            }
                            .testTag("info_$id")
                            .width(16.dp)
                            .height(16.dp)
                            .clickableOnce(onClick = { onInfoClick() }),
                        iconRes = R.drawable.be_ics_picon_userinterface_info_alt24
                    )
                }
                // The new badge is hidden on disabled rows even when the config marks the service
                // as new.
                if (isNew && isEnabled) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Badge(
                        uiState = BadgeUiState(
                            category = BadgeCategory.LABEL,
                            type = BadgeType.EXTRA_SPECIAL,
                            size = BadgeSize.TINY,
                            label = stringResource(R.string.txt_pad_new)
                        )
                    )
                }
            }
        },
        title = null,
        subtitleContent = descriptionSlot,
        subtitleMaxLines = 1,
        contentPadding = PaddingValues(start = 32.dp, top = 12.dp),
        trailingContent = {
            priceContent?.invoke()
            BeImage(
                modifier = Modifier
                    .semantics(mergeDescendants = false) {
                        // The test tag is the caller's id, which encodes the selection and enabled
                        // state. For example, "item_sms_0_selected_false_enable_true" becomes
                        // "item_sms_0_selected_true_enable_true" after selection, so tests can
                        // assert the state through the tag.
                        contentDescription = "button_add"
                    }
                    .testTag(id)
                    .width(24.dp)
                    .height(24.dp)
                    .clickableOnce(enabled = isEnabled) {
                        // The trailing icon always reports true, whether it currently shows add or
                        // remove; callers read the current state from isSelected on their item.
                        onSelectedChange(true)
                    },
                iconRes = if (isSelected) {
                    // A selected row shows the remove icon and an unselected one shows the add
                    // icon; the tint below depends only on isEnabled.
                    R.drawable.be_ics_picon_user_interface_small_remove24
                } else {
                    R.drawable.be_ics_picon_user_interface_i_add24
                },
                colorFilter = ColorFilter.tint(
                    if (isEnabled) {
                        // Only the trailing icon is tinted active or inactive here. The default
                        // leading icon is tinted only when disabled.
                        BeColorV3.instance.iconColor.active
                    } else {
                        BeColorV3.instance.iconColor.inactive
                    }
                )
            )
        }
    )
}

/**
 * COD description stating the remaining COD limit. The amount is formatted with the currency
 * suffix and inserted into the text_limit_cod string. The text is clipped to one ellipsized line
 * so it fits the row's single description line.
 */
@Composable
private fun remainCod(
    cod: SpecialServiceUIStatus.Cod,
    remain: CodDesStatus.Remain
) {
    // formatWithSuffix gets an explicit zero form, "0" followed by the currency suffix, along with
    // the suffix list used for other amounts.
    Text(
        text = stringResource(
            id = R.string.text_limit_cod, remain.remainCod.formatWithSuffix(
                zeroSuffix = "0".plus(CurrencyFormat.currencySubFix),
                currencySuffix = listOf(CurrencyFormat.currencySubFix)
            )
        ),
        style = BeTypograpphyV3.body.regular.copy(color = BeColorV3.instance.textColor.normal),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * COD description built from styled text segments. The segments are shown as one rich text block,
 * and link taps are forwarded to onLink.
 */
@Composable
private fun disableCod(
    disable: CodDesStatus.Disable,
    onLink: (String) -> Unit
) {
    // The full text is every segment's text joined with a single space. contents repeats the same
    // segments in the same order, each with its own style, tag and link.
    BeRichText(
        content = BeRichTextModel(
            text = disable.text.joinToString(" ") {
                // Segments are joined with one space, so a segment carrying its own leading or
                // trailing space would show a double gap.
                it.text
            },
            style = BeTypograpphyV3.body.regular.copy(color = BeColorV3.instance.textColor.normal),
        ),
        linkTextData = disable.text.mapIndexed { index, styleModel ->
            BeRichTextModel(
                text = styleModel.text,
                style = when (styleModel.style) {
                    // This when is used as an expression, so it must cover every TextContentStyle
                    // value; adding a style elsewhere makes this fail to compile until a branch is
                    // added.
                    TextContentStyle.LINK -> BeTypograpphyV3.body.link.copy(
                        color = BeColorV3.instance.textColor.link
                    )

                    // Bold segments use the primary text colour, so they stand out from the
                    // normal-coloured segments around them.
                    TextContentStyle.BOLD -> BeTypograpphyV3.body.bold.copy(
                        color = BeColorV3.instance.textColor.primary
                    )

                    // Normal segments use the same style as the base text set on the outer model
                    // above.
                    TextContentStyle.NORMAL -> BeTypograpphyV3.body.regular.copy(
                        color = BeColorV3.instance.textColor.normal
                    )
                },
                tag = "tag$index",
                link = styleModel.link
            )
        },
        onClick = {
            onLink(it.item)
        }
    )
}


/**
 * Public entry for the section. It renders nothing unless the status is Success. The callbacks are
 * passed straight through, so the caller owns every state change triggered by a tap.
 */
@Composable
fun specialServiceUI(
    index: Int,
    kycUIStatus: KycUIStatus,
    giftConfigStatus: ListSpecialServiceStatus,
    uiConfigState: UIConfigState,
    dropOff: DeliveryRequest,
    onIn4: (model: SpecialServiceUIStatus) -> Unit,
    onAdd4: (model: SpecialServiceUIStatus, isSelect: Boolean) -> Unit,
    onKycClick: () -> Unit,
    onLink: (String) -> Unit
) {
    // None returns before any layout is emitted, so not even the section header appears; the when
    // below does the same for any other non-Success status through its empty else.
    if (giftConfigStatus == ListSpecialServiceStatus.None) return
    when (giftConfigStatus) {
        is ListSpecialServiceStatus.Success -> {
            val map = giftConfigStatus.data
            // Only the Success map is passed on. specialServiceList picks the entry for this
            // drop-off, so one map can serve several drop-offs.
            specialServiceList(
                index = index,
                kycUIStatus= kycUIStatus,
                map = map,
                uiConfigState = uiConfigState,
                dropOff = dropOff,
                onIn4 = onIn4,
                onAdd4 = onAdd4,
                onKycClick = { onKycClick() },
                onLink = { onLink(it) }
            )
        }

        else -> {}
    }
}

/**
 * Builds the section for one drop-off: it reads the new-badge flags from uiConfigState, draws the
 * header, then one row per service listed under dropOff.id, in list order. index goes into every
 * row id, so rows of different drop-offs get distinct test tags.
 */
@Composable
private fun specialServiceList(
    index: Int,
    kycUIStatus: KycUIStatus,
    map: Map<String, List<SpecialServiceUIStatus>>,
    uiConfigState: UIConfigState,
    dropOff: DeliveryRequest,
    onIn4: (model: SpecialServiceUIStatus) -> Unit,
    onAdd4: (model: SpecialServiceUIStatus, isSelect: Boolean) -> Unit,
    onKycClick: () -> Unit,
    onLink: (String) -> Unit,
) {
    // This when has no else branch, so UIConfigState has just the Data and Pending cases. While
    // config is Pending, all four flags are false and no new badge is shown.
    val isNewGift = when (uiConfigState) {
        is UIConfigState.Data -> uiConfigState.isNewGift
        UIConfigState.Pending -> false
    }
    // The Bulky flag follows the same rule: it is false while config is Pending and is read from
    // Data otherwise.
    val isNewBulky = when (uiConfigState) {
        is UIConfigState.Data -> uiConfigState.isNewBulky
        UIConfigState.Pending -> false
    }
    // The SMS flag follows the same rule.
    val isNewSMS = when (uiConfigState) {
        is UIConfigState.Data -> uiConfigState.isNewSMS
        UIConfigState.Pending -> false
    }
    // The Door2Door flag follows the same rule. COD has no such flag and never gets a new badge.
    val isNewDoor2Door = when (uiConfigState) {
        is UIConfigState.Data -> uiConfigState.isNewDoor2Door
        UIConfigState.Pending -> false
    }
    // The column fills the width with the theme background and wraps its height, so the section
    // grows with the number of rows.
    Column(
        modifier = Modifier
            .background(color = BeColorV3.instance.themeColor.background)
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The header is drawn even when the map has no entry for this drop-off, leaving a titled
        // but empty section.
        BeSectionHeader(
            uiState = SectionHeaderUiState(
                category = SectionHeaderCategory.SECTION_TITLE,
                type = SectionHeaderType.ONLY_TITLE,
                size = SectionHeaderSize.SMALL,
                title = stringResource(id = R.string.text_special_service),
            )
        )
        // A missing key gives null, and the safe call then draws no rows. Rows appear in the order
        // of the list stored for dropOff.id.
        map[dropOff.id]?.forEach { item ->
            when (item) {
                // Other has no row.
                SpecialServiceUIStatus.Other -> {}
                is SpecialServiceUIStatus.Cod -> {
                    // The COD row and its optional KYC block share a column, so the block always
                    // sits directly under the COD row.
                    Column {
                        // Example: index 1, selected and enabled gives
                        // "item_cod_1_selected_true_enable_true".
                        val id =
                            "item_cod_${index}_selected_${item.isSelected}_enable_${item.isEnabled}"
                        // COD passes no subtitle, no new flag and no info icon, so its description
                        // comes only from descriptionContent below.
                        specialItem(
                            id = id,
                            iconUrl = item.iconUrl,
                            title = item.title,
                            subtitle = null,
                            onInfoClick = {
                                onIn4(item)
                            },
                            onSelectedChange = { isSelect ->
                                onAdd4(item, isSelect)
                            },
                            isEnabled = item.isEnabled,
                            isSelected = item.isSelected,
                            priceContent = {
                                Text(
                                    text = item.price.toLong().formatWithSuffix(
                                        currencySuffix = listOf(CurrencyFormat.currencySubFix)
                                    ),
                                    color = if (item.isSelected) {
                                        // A selected row highlights its price; unselected rows use
                                        // the normal text colour.
                                        BeColorV3.instance.textColor.highlight
                                    } else {
                                        BeColorV3.instance.textColor.normal
                                    },
                                    style = BeTypograpphyV3.caption.large
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            },
                            descriptionContent = if (item.desStatus is CodDesStatus.None) {
                                // With a None status and a null subtitle, specialItem gets no
                                // description at all.
                                null
                            } else {
                                {
                                    // Disable shows rich text with links and Remain shows the
                                    // remaining limit. Any other status yields an empty slot,
                                    // which still counts as a description for Cell.
                                    when (val des = item.desStatus) {
                                        is CodDesStatus.Disable -> {
                                            disableCod(
                                                disable = des,
                                                onLink = onLink
                                            )
                                        }

                                        is CodDesStatus.Remain -> {
                                            remainCod(
                                                cod = item,
                                                remain = des
                                            )
                                        }

                                        else -> {}
                                    }
                                }
                            }
                        )
                        // The KYC block is hidden only when the status is Remain and the row is
                        // enabled. For example, Remain on an enabled row hides it, Remain on a
                        // disabled row shows it, and Disable or None shows it.
                        val showKycStatus =
                            item.desStatus !is CodDesStatus.Remain || item.isEnabled.not()
                        if (showKycStatus) {
                            // KYC taps are forwarded to onKycClick, and dismissal does nothing
                            // here.
                            showKycStatusBlock(
                                status = kycUIStatus,
                                onKycClick = { onKycClick() },
                                onCloseClick = {},
                                forceShow = false
                            )
                        }
                    }
                }

                is SpecialServiceUIStatus.Bulky -> {
                    // Bulky rows take their subtitle from the status text and their badge from
                    // isNewBulky, with no info icon.
                    val id =
                        "item_bulky_${index}_selected_${item.isSelected}_enable_${item.isEnabled}"
                    specialItem(
                        id = id,
                        iconUrl = item.iconUrl,
                        title = item.title,
                        subtitle = when (val des = item.desStatus) {
                            is BulkyDesStatus.Disable -> des.text
                            // "" means no description, because specialItem drops a null or empty
                            // subtitle.
                            BulkyDesStatus.None -> ""
                            is BulkyDesStatus.Normal -> des.text
                        },
                        onInfoClick = {
                            onIn4(item)
                        },
                        onSelectedChange = { isSelect ->
                            onAdd4(item, isSelect)
                        },
                        isNew = isNewBulky,
                        isEnabled = item.isEnabled,
                        isSelected = item.isSelected,
                        priceContent = {
                            Text(
                                text = item.price.formatWithSuffix(
                                    zeroSuffix = "0".plus(
                                        CurrencyFormat.currencySubFix
                                    ),
                                    currencySuffix = listOf(CurrencyFormat.currencySubFix)
                                ),
                                color = if (item.isSelected) BeColorV3.instance.textColor.highlight else BeColorV3.instance.textColor.normal,
                                style = BeTypograpphyV3.caption.large
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                    )
                }

                is SpecialServiceUIStatus.SMS -> {
                    // SMS rows are the only rows apart from Gift that show the info icon, which
                    // calls onIn4 with this item.
                    val id = "item_sms_${index}_selected_${item.isSelected}_enable_${item.isEnabled}"
                    specialItem(
                        id = id,
                        iconUrl = item.iconUrl,
                        title = item.title,
                        subtitle = when (val des = item.desStatus) {
                            is SMSDesStatus.Disable -> des.text
                            // None again maps to "", so the row has no description line.
                            SMSDesStatus.None -> ""
                            is SMSDesStatus.Normal -> des.text
                        },
                        onInfoClick = {
                            onIn4(item)
                        },
                        onSelectedChange = { isSelect ->
                            onAdd4(item, isSelect)
                        },
                        isNew = isNewSMS,
                        showInfo = true,
                        isEnabled = item.isEnabled,
                        isSelected = item.isSelected,
                        priceContent = {
                            Text(
                                text = item.price.formatWithSuffix(
                                    zeroSuffix = "0".plus(
                                        CurrencyFormat.currencySubFix
                                    ),
                                    currencySuffix = listOf(CurrencyFormat.currencySubFix)
                                ),
                                color = if (item.isSelected) BeColorV3.instance.textColor.highlight else BeColorV3.instance.textColor.normal,
                                style = BeTypograpphyV3.caption.large
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                    )
                }

                is SpecialServiceUIStatus.DOOR2DOOR -> {
                    // Door2Door rows mirror Bulky rows, with the info icon turned off explicitly
                    // and the badge driven by isNewDoor2Door.
                    val id =
                        "item_door_2_door_${index}_selected_${item.isSelected}_enable_${item.isEnabled}"
                    specialItem(
                        id = id,
                        iconUrl = item.iconUrl,
                        title = item.title,
                        subtitle = when (val des = item.desStatus) {
                            is Door2DoorDesStatus.Disable -> des.text
                            // None maps to "", so the row has no description line.
                            Door2DoorDesStatus.None -> ""
                            is Door2DoorDesStatus.Normal -> des.text
                        },
                        onInfoClick = {
                            onIn4(item)
                        },
                        onSelectedChange = { isSelect ->
                            onAdd4(item, isSelect)
                        },
                        isNew = isNewDoor2Door,
                        showInfo = false,
                        isEnabled = item.isEnabled,
                        isSelected = item.isSelected,
                        priceContent = {
                            Text(
                                text = item.price.formatWithSuffix(
                                    zeroSuffix = "0".plus(
                                        CurrencyFormat.currencySubFix
                                    ),
                                    currencySuffix = listOf(CurrencyFormat.currencySubFix)
                                ),
                                color = if (item.isSelected) BeColorV3.instance.textColor.highlight else BeColorV3.instance.textColor.normal,
                                style = BeTypograpphyV3.caption.large
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                    )
                }

                is SpecialServiceUIStatus.Gift -> {
                    // Gift rows always have a subtitle source, wrap note text in quotes, and show
                    // the item's own image in place of the default icon once selected.
                    val id =
                        "item_gift_${index}_selected_${item.isSelected}_enable_${item.isEnabled}"
                    specialItem(
                        id = id,
                        iconUrl = item.iconUrl,
                        title = item.title,
                        subtitle = when (val des = item.desStatus) {
                            is GiftDesStatus.DefaultDes -> des.text
                            is GiftDesStatus.Disable -> des.text
                            is GiftDesStatus.Note -> des.text
                            // NoteEmpty falls back to a string resource, so an unselected gift
                            // without a note still shows a description.
                            GiftDesStatus.NoteEmpty -> stringResource(id = R.string.text_gift_des_no_note)
                        },
                        subtitleContent = {
                            Row(
                                verticalAlignment = Alignment.Top
                            ) {
                                // Only a Note gets quote marks. The marks are separate Text
                                // elements, so they stay visible while the middle text ellipsizes.
                                if (item.desStatus is GiftDesStatus.Note) {
                                    Text(
                                        text = "“",
                                        style = BeTypograpphyV3.body.regular.copy(
                                            color = BeColorV3.instance.textColor.normal
                                        ),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                                // it is the subtitle passed in by specialItem. The weight without
                                // fill lets this text shrink to leave room for the closing quote,
                                // without pushing it to the far end.
                                Text(
                                    text = it,
                                    modifier = Modifier.weight(1f, fill = false),
                                    style = BeTypograpphyV3.body.regular.copy(
                                        color = BeColorV3.instance.textColor.normal
                                    ),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                // The closing quote follows the same Note check as the opening
                                // one, so the pair always appears together.
                                if (item.desStatus is GiftDesStatus.Note) {
                                    Text(
                                        text = "”",
                                        style = BeTypograpphyV3.body.regular.copy(
                                            color = BeColorV3.instance.textColor.normal
                                        ),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                            }
                        },
                        onInfoClick = {
                            onIn4(item)
                        },
                        onSelectedChange = { isSelect ->
                            onAdd4(item, isSelect)
                        },
                        isNew = isNewGift,
                        showInfo = true,
                        isEnabled = item.isEnabled,
                        isSelected = item.isSelected,
                        leadingContent = if (item.isSelected) {
                            {
                                // A selected gift shows iconUrl with rounded corners and no tint,
                                // replacing the default icon and its disabled tint.
                                BeImage(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(4.dp))
                                        .width(24.dp)
                                        .height(24.dp),
                                    contentScale = ContentScale.Crop,
                                    url = item.iconUrl
                                )
                            }
                        } else {
                            // Unselected gifts fall back to specialItem's default icon, which is
                            // greyed when the row is disabled.
                            null
                        }
                    )
                }

                else -> {}
            }
        }
    }
}
