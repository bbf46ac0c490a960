/*
 * SpecialServiceInformation case holding a background image, headline, title and sections typed as
 * Any.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.config

data class InformationUIGiftModel(
    val backgroundImage: String,
    val headline: String,
    val sections: List<SectionUI>,
    val title: String
) : SpecialServiceInformation
