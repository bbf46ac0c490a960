/*
 * Returns the same fragment each call, usable where a store owner is expected.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment

class KycStatusDetailStoreOwnerProvider(private val fragment: Fragment) : () -> Fragment {
  override fun invoke(): Fragment = fragment
}
