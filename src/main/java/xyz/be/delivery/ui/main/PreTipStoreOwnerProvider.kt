/*
 * Supplies the captured fragment, for example as the view model store owner.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment

class PreTipStoreOwnerProvider(private val fragment: Fragment) : () -> Fragment {
  override fun invoke(): Fragment = fragment
}
