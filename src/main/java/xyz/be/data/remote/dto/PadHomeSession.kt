/*
 * Describes one home session: its data rows, its utility items and nullable fields.
 */
package xyz.be.data.remote.dto

data class PadHomeSession(
    val data: List<Data>?,
    val items: List<UtilityItem>?,
    val name: String?,
    val order: Int?,
    val title: String?,
    val type: String?
) {
    val utilities: List<UtilityItem>? get() = items
}
