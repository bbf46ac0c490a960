/*
 * Acts as a Context callback that does nothing when invoked, because the block passed to
 * with(context) is empty.
 */
package xyz.be.customer.newHome.activity

import android.content.Context

object FoodOrderIgnoreAction : (Context) -> Unit {

    override fun invoke(context: Context) = with(context) {
        //DO NOTHING
    }
}
