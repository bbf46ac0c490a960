/*
 * Validation helpers of the one-stop favourite form (EditFAVViewModel): the edited field is kept
 * as a formatDiffKey key ("<stopId>:::<InputType>"), and the error map of the stops is narrowed to
 * the stops that carry an error, or to the error of the field that was edited last.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

/**
 * The key of the field just edited; the previous key is replaced.
 */
internal fun updateEditedKey(
    previous: String,
    type: InputType,
    request: DeliveryRequest,
    value: String
): String = formatDiffKey(request.id, type)

/**
 * True when the name or phone has an error; the COD counts only for a stop that is not the sender.
 */
internal fun hasFieldError(field: ErrorField, isSender: Boolean): Boolean =
    field.name != ErrorType.NONE || field.phone != ErrorType.NONE ||
        (!isSender && field.cod != ErrorType.NONE)

private fun ErrorField.errorOf(type: InputType): ErrorType = when (type) {
    InputType.NAME -> name
    InputType.PHONE -> phone
    InputType.COD -> cod
    else -> ErrorType.NONE
}

/**
 * The stops whose name, phone or COD has an error.
 */
@Suppress("UNCHECKED_CAST")
internal fun Map<*, *>.allErrors(): Map<String, ErrorField> =
    (this as Map<String, ErrorField>).filterValues { hasFieldError(it, false) }

/**
 * Only the stop and field named by editedKey, and only while that field has an error; an empty
 * map when the edited field is valid or nothing was edited.
 */
@Suppress("UNCHECKED_CAST")
internal fun filterByEditedKey(errors: Map<*, *>, editedKey: String): Map<String, ErrorField> {
    val stopId = editedKey.substringBefore(":::")
    val type = InputType.entries.firstOrNull { it.name == editedKey.substringAfter(":::", "") }
        ?: return emptyMap()
    return (errors as Map<String, ErrorField>).filter { (id, field) ->
        id == stopId && field.errorOf(type) != ErrorType.NONE
    }
}
