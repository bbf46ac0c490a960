/*
 * Returns the captured fragment, usable as a view model store owner supplier.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment

class RequestRideModelStoreOwnerProvider(private val fragment: Fragment) : () -> Fragment {
  override fun invoke(): Fragment = fragment
}
