/*
 * Key, icon and value strings with an untyped, nullable nested subValues list.
 */
package xyz.be.domain.entity

data class KeyValueDataOrderEntity(
        val key: String?,
        val icon: String?,
        val value: String?,
    val subValues: List<*>?)
