/*
 * Hands back the stored fragment so it can act as store owner.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment

class AddStopInfoModelStoreOwnerProvider(private val fragment: Fragment) : () -> Fragment {
  override fun invoke(): Fragment = fragment
}
