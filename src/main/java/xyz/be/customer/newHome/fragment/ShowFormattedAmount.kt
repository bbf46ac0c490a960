/*
 * Formats an amount with the shared decimal format and passes the text to the home fragment's
 * adapter; invoke simply forwards here.
 */
package xyz.be.customer.newHome.fragment

import xyz.be.customer.utils.Utils

private class ShowFormattedAmount(private val fragment: HomeFragment) : (@JvmSuppressWildcards Double) -> Unit {
    fun showFormattedAmount(amount: Double) {
            fragment.homeAdapter.setTopBarPoint(Utils.getDecimalFormat().format(amount))
    }

    override fun invoke(amount: Double) {
        showFormattedAmount(amount)
    }
}
