/*
 * Turns nullable goods-type response data into delivery models, with empty strings and empty lists
 * standing in for missing values.
 */
package xyz.be.model.delivery

import xyz.be.model.remote.response.padconfig.GoodsTypeData
import xyz.be.model.remote.response.padconfig.KeyValueData

fun GoodsTypeData.mapping(selected: Boolean = false): GoodsType {
    val selectType = select_type ?: ""
    val icon = icon ?: ""
    val submitKey = submit_key ?: ""
    // Every child item gets the same selected flag, so passing true marks the whole list as
    // selected.
    val list = values?.map { it.mapping(selected) } ?: ArrayList()
    return GoodsType(icon, list, selectType, submitKey)
}

fun KeyValueData.mapping(selected: Boolean = false): GoodTypeItem {
    val key = key ?: ""
    val value = value ?: ""
    val subValues = subValues ?: listOf()
    val icon = icon ?: ""
    return GoodTypeItem(key, value, subValues, selected, icon)
}
