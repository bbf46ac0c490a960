/*
 * Maps one tenor JSON object onto a TenorDTO and keeps name, code and amount_payable as strings.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrDefault
import xyz.be.data.remote.dto.TenorDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

internal object TenorParser : (JSONObject) -> TenorDTO {
    /**
     * When getIntOrNull yields null for number, the elvis stores 0, so a tenor numbered 0 looks
     * the same as one with no usable number.
     */
    override fun invoke(tenor: JSONObject) =
        TenorDTO(
            name = tenor.getStringOrDefault("name"),
            code = tenor.getStringOrDefault("code"),
            amountPayable = tenor.getStringOrDefault("amount_payable"),
            number = tenor.getIntOrNull("number") ?: 0
        )
}
