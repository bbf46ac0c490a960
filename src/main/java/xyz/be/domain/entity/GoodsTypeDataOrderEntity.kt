/*
 * One goods-type field on an order, with values, mandatory flag, submit key and visibility flags;
 * only selectType has a default.
 */
package xyz.be.domain.entity

data class GoodsTypeDataOrderEntity(
	val typeName: String?,
	val icon: String?,
	val values: List<KeyValueDataOrderEntity>?,
	val selectType: String? = "string",
	val isMandatory: Boolean?,
	val submitKey: String?,
	val showOnDelivery: Boolean?,
	val showOnDetails: Boolean?,
	val defaultValue: String?
)
