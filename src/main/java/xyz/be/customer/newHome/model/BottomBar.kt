/*
 * Wraps the bottom-bar icon list read from the "icons" JSON key. equals and hashCode both depend
 * only on that list, so they always agree.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class BottomBar(
    @SerializedName("icons")
    var bottomBarIcons: MutableList<BottomBarIcon> = mutableListOf()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BottomBar) return false

        if (bottomBarIcons != other.bottomBarIcons) return false

        return true
    }

    override fun hashCode(): Int {
        return bottomBarIcons.hashCode()
    }
}
