/*
 * Carries one goods-type entry of an order, with its name, icon, values, select type and display
 * flags; every property is nullable, so readers must null-check each field.
 */
package xyz.be.data.remote.dto

data class GoodsTypeDataOrderDTO(
    val typeName: String?,
    val icon: String?,
    val values: List<KeyValueDataOrderDTO>?,
    val selectType: String?,
    val isMandatory: Boolean?,
    val submitKey: String?,
    val showOnDelivery: Boolean?,
    val showOnDetails: Boolean?,
    val defaultValue: String?
)
