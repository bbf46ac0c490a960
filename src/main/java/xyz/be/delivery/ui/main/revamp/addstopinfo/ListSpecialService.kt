/*
 * Builds, for each receiver of a booking, the display state of every configured special service:
 * COD, gift, bulky, SMS and door-to-door. All six input states must be loaded; otherwise a single
 * None result is returned. When they are loaded, each receiver id maps to a list with one entry
 * per config model, in config order. Each entry depends on the model's own enable flag, the
 * receiver's current selections, the service flags in the loaded gift service data, the chosen
 * payment method and the KYC data. The two pair arguments match the shapes produced by CodCombine
 * and BulkyCombine.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlin.Pair
import xyz.be.core.ui.widget.bespannable.TextContentStyle
import xyz.be.core.ui.widget.bespannable.TextStyleModel
import xyz.be.delivery.ui.main.revamp.booking.sms.SmsInformation
import xyz.be.delivery.ui.main.revamp.giftcard.config.DisabledByKyc
import xyz.be.delivery.ui.main.revamp.giftcard.config.DisabledByPayment
import xyz.be.delivery.ui.main.revamp.giftcard.config.DisabledService
import xyz.be.delivery.ui.main.revamp.giftcard.config.InformationUIGiftModel
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.EnableGiftService
import xyz.be.delivery.ui.main.revamp.giftcard.config.bookingdetail.SmsDataByService
import xyz.be.delivery.ui.main.revamp.giftcard.model.BulkyDesStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.CodDesStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.Door2DoorDesStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftConfigStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftDesStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.ListSpecialServiceStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.SMSDesStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceType
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceUIStatus
import xyz.be.domain.entity.PadKYCState

/**
 * @param giftConfigStatus: list of special service configs
 * @param receiverState: data of receiver
 * @param codPair: Pair of <CODState, Boolean> -> the second item blocks cod when true
 * @param servicePair: Pair of <EnableGiftService, Int> -> the second item is limit bulky service per 1 stop
 */
internal fun listSpecialService(
    giftConfigStatus: GiftConfigStatus,
    receiverState: ReceiverState,
    codPair: Pair<CODState, Boolean>,
    servicePair: Pair<EnableGiftService, Int>,
    enableGiftService: EnableGiftService,
    paymentMethodState: PaymentMethodState,
    kycState: Any?,
): ListSpecialServiceStatus {

    // This enableCod is the blocking flag from the pair. It is a different value from the
    // enableCod field passed into the Cod status, which comes from hasCod below.
    val (codState, enableCod) = codPair
    // limitBulky takes part in no decision here; it is only copied into every Bulky status.
    val (serviceState, limitBulky) = servicePair

    // A state that is still loading or has failed yields None for the whole result rather than a
    // partial map. After this check, smart casts give access to each state's data below.
    if (giftConfigStatus !is GiftConfigStatus.Success ||
        receiverState !is ReceiverState.Data ||
        codState !is CODState.Data ||
        serviceState !is EnableGiftService.Success ||
        paymentMethodState !is PaymentMethodState.Data ||
        kycState !is PadKYCState.Success
    )
        return ListSpecialServiceStatus.None

    // associate keys the result by receiver id, so if two receivers share an id, the later
    // receiver's list replaces the earlier one.
    return ListSpecialServiceStatus.Success(
        receiverState.data.associate { receiver ->
            val cod = receiver.cod
            // A null isGift counts as not chosen, so a receiver with an unknown gift state can
            // still get COD.
            val enableGift = receiver.isGift == true
            Pair(
                receiver.id,
                mutableListOf<SpecialServiceUIStatus>().apply {
                    // Adds exactly one status per config model, in config order, so each list is
                    // as long as the config list; types not handled here add Other.
                    giftConfigStatus.data.forEach { model ->
                        add(
                            when (model.type) {
                                SpecialServiceType.cod -> {
                                    // Only the first reason in this list is ever shown below. An
                                    // empty list means nothing besides config, gift or the
                                    // blocking flag stops COD.
                                    val disableCodByOthers = model.getCodDisabledBy(
                                        receiver,
                                        paymentMethodState.data.paymentMethod,
                                        kycState.entity
                                    )

                                    // True only when this receiver already has a COD amount above
                                    // zero; for example, cod 0 gives false.
                                    val hasCod =
                                        cod > 0
                                    // For example, blocking flag false, model enabled, no gift and
                                    // no other reasons gives true; choosing a gift for the
                                    // receiver alone flips it to false.
                                    val enableByConfig = !enableCod &&
                                            model.isEnabled && !enableGift && disableCodByOthers.isEmpty()

                                    SpecialServiceUIStatus.Cod(
                                        description = when {
                                            enableByConfig -> {
                                                // With no amount entered yet, the description shows
                                                // how much COD is still available; once an amount is
                                                // set, the description is None.
                                                if (cod <= 0) {
                                                    CodDesStatus.Remain(codState.data.remainAmount)
                                                } else {
                                                    CodDesStatus.None
                                                }
                                            }

                                            // A disabled model, or the blocking flag with no more
                                            // specific reason, shows the model's disableByService
                                            // text. When the flag and another reason both apply,
                                            // the reason in the else branch wins.
                                            !model.isEnabled || (enableCod && disableCodByOthers.isEmpty()) -> {
                                                CodDesStatus.Disable(
                                                    listOf(
                                                        TextStyleModel(
                                                            "",
                                                            TextContentStyle.NORMAL,
                                                            model.disableByService
                                                        )
                                                    )
                                                )
                                            }

                                            else -> {
                                                // Only the first reason is shown. A reason whose
                                                // message text is empty gives None, so the row is
                                                // disabled but carries no explanation.
                                                if (disableCodByOthers.isNotEmpty()) {
                                                    when (val disableByAny = disableCodByOthers.first()) {
                                                        is DisabledService -> {
                                                            listOf(
                                                                TextStyleModel(
                                                                    "",
                                                                    TextContentStyle.NORMAL,
                                                                    disableByAny.disabledMessage
                                                                )
                                                            ).filter { it.text.isNotEmpty() }.let {
                                                                if (it.isEmpty())
                                                                    CodDesStatus.None
                                                                else
                                                                    CodDesStatus.Disable(it)
                                                            }
                                                        }

                                                        is DisabledByPayment -> {
                                                            listOf(
                                                                TextStyleModel(
                                                                    "",
                                                                    TextContentStyle.NORMAL,
                                                                    disableByAny.disabledMessage
                                                                )
                                                            ).filter { it.text.isNotEmpty() }.let {
                                                                if (it.isEmpty())
                                                                    CodDesStatus.None
                                                                else
                                                                    CodDesStatus.Disable(it)
                                                            }
                                                        }

                                                        is DisabledByKyc -> {
                                                            // The KYC reason already carries a list of styled
                                                            // parts, so empty parts are dropped and the rest
                                                            // keep their order.
                                                            disableByAny.disabledMessage.filter {
                                                                it.text.isNotEmpty()
                                                            }.let {
                                                                if (it.isEmpty())
                                                                    CodDesStatus.None
                                                                else
                                                                    CodDesStatus.Disable(it)
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // This is reached only with no other reasons, the
                                                    // model enabled and the blocking flag off. That
                                                    // leaves the gift choice as the cause, hence
                                                    // disableByGift.
                                                    CodDesStatus.Disable(
                                                        listOf(
                                                            TextStyleModel(
                                                                "",
                                                                TextContentStyle.NORMAL,
                                                                model.disableByGift
                                                            )
                                                        )
                                                    )
                                                }
                                            }
                                        },
                                        icon = model.icon,
                                        enabled = enableByConfig,
                                        title = model.title,
                                        codAmount = cod,
                                        enableCod = hasCod
                                    )
                                }
                                SpecialServiceType.gift -> {
                                    // Only the second half of the loaded pair is read, cast to
                                    // SmsDataByService. Within this branch, the local
                                    // enableGiftService declared next shadows the function
                                    // parameter of the same name.
                                    val (_, successSms) = serviceState.data
                                    val enableGiftService =
                                        (successSms as SmsDataByService).enableGiftService
                                    // Gift needs both the model flag and the service flag from the
                                    // loaded data.
                                    val enableByConfig =
                                        model.isEnabled && enableGiftService

                                    SpecialServiceUIStatus.Gift(
                                        description = when {
                                            // Order matters: a disabled service wins over an
                                            // existing COD amount, which wins over the gift note.
                                            // For example, an enabled gift with cod 20000 shows
                                            // disableByCod and cannot be selected.
                                            !enableByConfig ->
                                                GiftDesStatus.Disable(model.disableByService)

                                            cod > 0 ->
                                                GiftDesStatus.Disable(model.disableByCod)

                                            // A chosen gift shows its note; a null note and an
                                            // empty note both give NoteEmpty.
                                            enableGift ->
                                                (receiver.giftNote)?.let {
                                                    if (it.isNotEmpty())
                                                        GiftDesStatus.Note(it)
                                                    else
                                                        GiftDesStatus.NoteEmpty
                                                } ?: GiftDesStatus.NoteEmpty

                                            else ->
                                                GiftDesStatus.DefaultDes(model.description)
                                        },
                                        icon = if (!enableGift) model.icon else receiver.giftThemeThumb,
                                        description2 = model.information as? InformationUIGiftModel?,
                                        enabled = enableByConfig && cod <= 0,
                                        enableGift = receiver.isGift == true,
                                        title = model.title
                                    )
                                }
                                SpecialServiceType.bulky -> {
                                    // This result alone decides whether bulky can be selected. The
                                    // checks below only pick which message explains a disabled
                                    // row.
                                    val enableByConfig = model.isBulkyEnabled(receiver, serviceState)
                                    // Looked up in advance, but read only when bulky is disabled
                                    // and the service flag is still on.
                                    val disableBulkyByDoor2Door =
                                        findDoor2DoorDisabled(model, receiver)

                                    SpecialServiceUIStatus.Bulky(
                                        description = when {
                                            enableByConfig -> {
                                                BulkyDesStatus.Normal(
                                                    text = model.description
                                                )
                                            }

                                            else -> {
                                                // In case disable bulky by StopOver
                                                if (!(serviceState.data.second as SmsDataByService).enableBulkyService) {
                                                    // enableBulkyByService clears this flag when there
                                                    // is more than one receiver, so multi-stop state
                                                    // that passed through it lands here with
                                                    // disableByService.
                                                    BulkyDesStatus.Disable(
                                                        model.disableByService
                                                    )
                                                } else {
                                                    // A door-to-door rule that blocks bulky supplies its
                                                    // own message, and a null message becomes an empty
                                                    // string; otherwise the service text is used.
                                                    if (disableBulkyByDoor2Door != null) {
                                                        val disableMessage =
                                                            disableBulkyByDoor2Door.disabledMessage
                                                                ?: ""
                                                        BulkyDesStatus.Disable(disableMessage)
                                                    } else {
                                                        BulkyDesStatus.Disable(
                                                            model.disableByService
                                                        )
                                                    }
                                                }
                                            }
                                        },
                                        icon = model.icon,
                                        enabled = enableByConfig,
                                        title = model.title,
                                        limitBulky = limitBulky,
                                        enableBulky = receiver.isBulkyPackage == true
                                    )
                                }
                                SpecialServiceType.sms -> {
                                    // The SMS fee comes from the enableGiftService parameter, not
                                    // from serviceState. None gives a fee of 0, and a loaded state
                                    // gives its smsFeeConfig.
                                    val enableSmsService = when (enableGiftService) {
                                        EnableGiftService.None -> 0
                                        is EnableGiftService.Success -> {
                                            val (_, successSms) = enableGiftService.data
                                            (successSms as SmsDataByService).smsFeeConfig
                                        }
                                    }
                                    // Only the model flag decides availability. The receiver's own
                                    // SMS choice is passed separately as enableSms and does not
                                    // change the description.
                                    val enableByConfig = model.isEnabled
                                    // A null choice counts as not using SMS.
                                    val enableSms = receiver.useSmsService == true

                                    SpecialServiceUIStatus.SMS(
                                        description = when {
                                            enableByConfig ->
                                                SMSDesStatus.Normal(model.description)

                                            else ->
                                                SMSDesStatus.Disable(model.disableByService)
                                        },
                                        description2 = model.information as? SmsInformation?,
                                        icon = model.icon,
                                        enabled = enableByConfig,
                                        title = model.title,
                                        smsFee = enableSmsService,
                                        enableSms = enableSms
                                    )
                                }
                                SpecialServiceType.door2door -> {
                                    // enableDoor2DoorService from back-end
                                    val enableDoor2DoorTemp = serviceState.data.second as SmsDataByService
                                    // None gives a fee of 0; a loaded state gives its
                                    // door2DoorFeeConfig.
                                    val door2DoorFeeConfig = enableGiftService.run {
                                        when (this) {
                                            EnableGiftService.None -> 0
                                            is EnableGiftService.Success ->
                                                (data.second as SmsDataByService).door2DoorFeeConfig
                                        }
                                    }

                                    // Find a selected service of the receiver that disables door2door
                                    val door2DoorSupportedItem =
                                        model.rule.disabledServices.find { serviceType ->
                                            when {
                                                // find returns the first rule, in the model's rule
                                                // order, whose service the receiver has already
                                                // selected, comparing by service type key. For
                                                // example, a receiver with a gift and cod 0, checked
                                                // against rules for bulky then gift, matches the
                                                // gift rule.
                                                serviceType.serviceType == SpecialServiceType.bulky.key && receiver.isBulkyPackage == true -> {
                                                    return@find true
                                                }

                                                serviceType.serviceType == SpecialServiceType.gift.key && receiver.isGift == true -> {
                                                    return@find true
                                                }

                                                serviceType.serviceType == SpecialServiceType.sms.key && receiver.useSmsService == true -> {
                                                    return@find true
                                                }

                                                // COD counts as selected only when its amount is
                                                // above zero.
                                                serviceType.serviceType == SpecialServiceType.cod.key && receiver.cod > 0 -> {
                                                    return@find true
                                                }

                                                else -> {
                                                    return@find false
                                                }
                                            }
                                        }

                                    // Find a rule that disables door2door for the chosen payment method
                                    val door2DoorSupportedPayment =
                                        model.rule.disabledPayments.find { payment ->
                                            payment.paymentMethod == paymentMethodState.data.paymentMethod
                                        }

                                    // Door-to-door is selectable only when the model flag and
                                    // service flag are on and neither a selected-service rule nor
                                    // a payment rule matched; any single match disables it.
                                    val enableByConfig = model.isEnabled &&
                                            enableDoor2DoorTemp.enableDoor2DoorService &&
                                            door2DoorSupportedItem == null &&
                                            door2DoorSupportedPayment == null

                                    SpecialServiceUIStatus.DOOR2DOOR(
                                        description = when {
                                            enableByConfig ->
                                                Door2DoorDesStatus.Normal(model.description)

                                            else -> {
                                                // A missing rule and a null message both become
                                                // empty strings, which lets the message checks below
                                                // fall through.
                                                val itemMessage =
                                                    door2DoorSupportedItem?.disabledMessage ?: ""
                                                val paymentMessage =
                                                    door2DoorSupportedPayment?.disabledMessage ?: ""
                                                Door2DoorDesStatus.Disable(
                                                    when {
                                                        // The first true case wins, so a switched-off model
                                                        // or service flag always shows disableByService even
                                                        // if a rule also matched. For example, with both
                                                        // flags on, a payment rule with text plus a matching
                                                        // gift rule shows the payment text.
                                                        !enableDoor2DoorTemp.enableDoor2DoorService || !model.isEnabled ->
                                                            model.disableByService

                                                        // A payment message takes priority over a service message
                                                        paymentMessage.isNotEmpty() ->
                                                            paymentMessage

                                                        // Used only when there is no payment text. If
                                                        // neither matched rule has text, disableByService
                                                        // below is shown.
                                                        itemMessage.isNotEmpty() ->
                                                            itemMessage

                                                        else ->
                                                            model.disableByService
                                                    }
                                                )
                                            }

                                        },
                                        icon = model.icon,
                                        enabled = enableByConfig,
                                        title = model.title,
                                        door2DoorFee = door2DoorFeeConfig,
                                        enable = receiver.useDoorToDoorService == true
                                    )
                                }
                                else -> SpecialServiceUIStatus.Other
                            }
                        )
                    }
                }
            )
        }
    )
}
