/*
 * Converts nullable network config for special services into UI models whose fields are never
 * null: missing strings become empty, numbers zero and flags false. mapSpecialServices is the
 * entry point. It drops null entries and resolves each service's type string to a
 * SpecialServiceType. It then builds nested information and rule objects from that type. The
 * concrete information class depends on the resolved type, and rich text is parsed from raw
 * strings into style models.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.mapping

import xyz.be.core.data.remote.response.textstyle.parseTextStyles
import xyz.be.core.ui.widget.bespannable.TextContentStyle
import xyz.be.core.ui.widget.bespannable.TextStyleModel
import xyz.be.core.ui.widget.bespannable.toStyleModels
import xyz.be.delivery.ui.main.revamp.booking.door2door.Door2DoorInformation
import xyz.be.delivery.ui.main.revamp.booking.sms.SmsInformation
import xyz.be.delivery.ui.main.revamp.booking.sms.SmsPreview
import xyz.be.delivery.ui.main.revamp.giftcard.config.DisabledByKyc
import xyz.be.delivery.ui.main.revamp.giftcard.config.DisabledByPayment
import xyz.be.delivery.ui.main.revamp.giftcard.config.DisabledService
import xyz.be.delivery.ui.main.revamp.giftcard.config.InformationUIGiftModel
import xyz.be.delivery.ui.main.revamp.giftcard.config.Rule
import xyz.be.delivery.ui.main.revamp.giftcard.config.SectionUI
import xyz.be.delivery.ui.main.revamp.giftcard.config.SpecialServiceInformation
import xyz.be.delivery.ui.main.revamp.giftcard.config.SpecialServiceUIModel
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceType
import xyz.be.model.giftcard.config.Information
import xyz.be.model.giftcard.config.Section
import xyz.be.model.giftcard.config.SmsPreviewNetwork
import xyz.be.model.giftcard.config.SpecialService

private fun mapSection(section: Section): SectionUI {
	return SectionUI(section.icon ?: "", section.message ?: "")
}

/**
 * A null list gives an empty result, and null entries are dropped rather than turned into blank
 * sections.
 */
fun mapSections(sections: List<Section?>?): List<SectionUI> {
	return (sections ?: emptyList())
		.filterNotNull()
		.map { mapSection(it) }
}

/**
 * A null network is tolerated, because each missing template is parsed as an empty string, so all
 * three previews are always built.
 */
private fun mapSmsPreview(network: SmsPreviewNetwork?): SmsPreview {
	return SmsPreview(
		parseTextStyles(network?.normal ?: "").toStyleModels().orEmpty(),
		parseTextStyles(network?.gift ?: "").toStyleModels().orEmpty(),
		parseTextStyles(network?.anonymousGift ?: "").toStyleModels().orEmpty(),
	)
}

fun mapSpecialServices(services: List<SpecialService?>?): List<SpecialServiceUIModel> {
	return (services ?: emptyList())
		.filterNotNull()
		.map { mapSpecialService(it) }
}

/**
 * Picks the information class from the already resolved type; any type without a branch here,
 * including other, returns null.
 */
private fun mapInformation(
	information: Information,
	serviceType: SpecialServiceType,
): SpecialServiceInformation? {
	return when (serviceType) {
		// Cod, gift and bulky share one headline, image and sections layout.
		SpecialServiceType.cod, SpecialServiceType.gift, SpecialServiceType.bulky -> InformationUIGiftModel(
			backgroundImage = information.backgroundImage ?: "",
			headline = information.headline ?: "",
			sections = mapSections(information.sections),
			title = information.title ?: "",
		)
		SpecialServiceType.sms -> SmsInformation(
			smsPreview = mapSmsPreview(information.smsPreview),
			title = information.title ?: "",
			label = information.label ?: ""
		)
		// Door2door ignores the incoming information fields entirely.
		SpecialServiceType.door2door -> Door2DoorInformation()
		else -> null
	}
}

private fun mapSpecialService(service: SpecialService): SpecialServiceUIModel {
	// Matches the raw type string against each enum key. An unmatched or null key falls back to
	// other, so that service's information later maps to null.
	val type = (SpecialServiceType.values().firstOrNull {
		it.key == service.type
	} ?: SpecialServiceType.other)
	// Information is mapped only when the service has it; otherwise the field stays null.
	return SpecialServiceUIModel(
		description = service.description ?: "",
		disableByGift = service.disableByGift ?: "",
		disableByCod = service.disableByCod ?: "",
		disableByService = service.disableByService ?: "",
		icon = service.icon ?: "",
		information = service.information?.let { mapInformation(it, type) },
		isEnabled = service.isEnabled ?: false,
		useSms = service.use_sms ?: false,
		title = service.title ?: "",
		type = type,
		rule = service.rule.let {
			// let runs even when rule is null, so a Rule is always built, with all three lists
			// empty when there is no rule.
			Rule(
				disabledByServices = (it?.disabledByServices ?: listOf()).map {
					DisabledService(
						serviceType = it.serviceType ?: 0,
						disabledMessage = it.disabledMessage ?: ""
					)
				},
				disabledByPayment = (it?.disabledByPayment ?: listOf()).map {
					DisabledByPayment(
						paymentMethod = it.paymentMethod ?: 0,
						disabledMessage = it.disabledMessage ?: "",
						popupTitle = it.popup_title ?: "",
						popupDescription = it.popup_description ?: "",
					)
				},
				disabledByKyc = (it?.disabledServiceByKyc ?: listOf()).map {
					// Each KYC message part keeps its link and text, and its style is looked up by
					// value, with an unknown or missing style falling back to NORMAL.
					DisabledByKyc(
						caseType = it.case_type ?: 0,
						disabledMessage = (it.disabledMessage ?: listOf()).map { message ->
							TextStyleModel(
								link = message.link ?: "",
								style = TextContentStyle.values()
									.firstOrNull { it.value == (message.style ?: "") }
									?: TextContentStyle.NORMAL,
								text = message.text ?: ""
							)
						}
					)
				}
			)
		}
	)
}
