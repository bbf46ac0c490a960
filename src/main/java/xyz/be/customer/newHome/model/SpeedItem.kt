/*
 * Holds one selectable option with a numeric value; its selection flag can change after
 * construction.
 */
package xyz.be.customer.newHome.model

data class SpeedItem(
    val title: String,
    val desc: String,
    val value: Int,
    var groupId: String = "",
    var selected: Boolean
){
    fun setSelectedItem(selected: Boolean){
        this.selected = selected
    }
}
