/*
 * Statuses with integer codes; code 2 is skipped, so from CANCELLED onward value differs from
 * ordinal.
 */
package xyz.be.model.type

enum class DestinationStatus(val value: Int) {
    PENDING(0),
    COMPLETED(1),
    CANCELLED(3),
    IN_PROGRESS(4),
    FAILED(5),
}
