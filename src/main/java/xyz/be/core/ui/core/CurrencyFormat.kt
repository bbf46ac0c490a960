/*
 * Looks up the VND currency symbol once, on first access.
 */
package xyz.be.core.ui.core

import java.util.Currency

object CurrencyFormat {
    val currencySubFix: String by lazy {
        currencySymbol()
    }

    fun currencySymbol(): String = Currency.getInstance("VND").symbol
}
