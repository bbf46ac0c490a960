/*
 * Converts the nullable DTOs for the form-template list into non-null UI models, turning missing
 * text into empty strings and missing numbers into 0. Each item goes through toFormTemplate, and
 * the empty-state block reuses toEmptyModelUI.
 */
package xyz.be.delivery.ui.revampv2.form.list.model

import xyz.be.data.remote.dto.DeliForm
import xyz.be.data.remote.dto.DeliItemX
import xyz.be.model.deliform.list.DeliFormTemplate
import xyz.be.model.deliform.list.DeliFormTemplateBlock

fun DeliForm.toFormTemplateBlock(): DeliFormTemplateBlock {
    return DeliFormTemplateBlock(
        items = items.orEmpty().map {
            it.toFormTemplate()
        },
        limitCreateForm = limitCreateForm ?: 0,
        title = title.orEmpty(),
        emptyModelUI = emptyModel.toEmptyModelUI()
    )
}

fun DeliItemX.toFormTemplate(): DeliFormTemplate {
    return DeliFormTemplate(
        createdAt = createdAt.orEmpty(),
        fromAddress = fromAddress.orEmpty(),
        id = id ?: 0,
        senderName = senderName.orEmpty(),
        false
    )
}
