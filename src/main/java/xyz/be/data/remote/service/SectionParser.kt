/*
 * Reads the "icon" and "message" strings of one section object into a SectionDTO;
 * InformationParser maps each "sections" entry through it.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.SectionDTO
import xyz.be.utils.extension.getStringOrNull

object SectionParser : (JSONObject) -> SectionDTO {
    override fun invoke(sectionJson: JSONObject) = SectionDTO(
        icon = sectionJson.getStringOrNull("icon"),
        message = sectionJson.getStringOrNull("message"),
    )
}
