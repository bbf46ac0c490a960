/*
 * Fare response with an invoice flag, a draft order code and service lists. Every field defaults
 * to null.
 */
package xyz.be.model.remote.response

import xyz.be.model.giftcard.config.SpecialService

data class FareData(
    val repeatedInvoice: Boolean? = null,
    val draftOrderCode: String? = null,
    val services: List<Service>? = null,
    val specialService: List<SpecialService>? = null
) : BaseResponse()
