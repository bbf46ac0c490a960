/*
 * Vertical layout manager whose vertical scrolling can be switched off at run time with
 * setScrollEnabled while keeping the base class rules.
 */
package xyz.be.customer.newHome.utils

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    private var scrollEnabled = true
    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }

    fun setScrollEnabled(flag: Boolean) {
        this.scrollEnabled = flag
    }
}
