/*
 * Describes a spend-coin entry; every field has a non-null default, with empty strings and zeros,
 * except type, which callers must always supply.
 */
package xyz.be.model.remote.response

data class SpendCoin(
    val isEnable:Boolean = false,
    val icon:String = "",
    val content:String = "",
    val deepLink:String = "",
    val subService: Int = 0,
    val spendCoin:Int = 0,
    val type:Int
)
