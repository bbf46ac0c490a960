/*
 * Builds the InformationDTO for a special service's information block. Plain strings are copied as
 * nullable fields, and "disable_gift" defaults to false through optBoolean. The "sections" array
 * goes item by item through SectionParser, and "sms_preview" is parsed by SmsPreviewParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.InformationDTO
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

object InformationParser : (JSONObject) -> InformationDTO {
    override fun invoke(infoJson: JSONObject) = InformationDTO(
        backgroundImage = infoJson.getStringOrNull("background_image"),
        disableGift = infoJson.optBoolean("disable_gift"),
        headline = infoJson.getStringOrNull("headline"),
        sections = infoJson.getListMappedOrNull("sections", SectionParser),
        title = infoJson.getStringOrNull("title"),
        label = infoJson.getStringOrNull("label"),
        msgSelected = infoJson.getStringOrNull("msg_selected"),
        msgUnselected = infoJson.getStringOrNull("msg_unselected"),
        smsPreview = infoJson.getObjectOrNull("sms_preview", SmsPreviewParser),
    )
}
