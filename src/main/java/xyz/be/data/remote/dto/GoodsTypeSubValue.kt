/*
 * A key and value pair nested under a goods-type value.
 */
package xyz.be.data.remote.dto

data class GoodsTypeSubValue(
    val key: String,
    val value: String
)
