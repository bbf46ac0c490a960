/*
 * Always returns the wrapped fragment, so it can serve as its own store owner.
 */
package xyz.be.delivery.ui.addnote

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(private val fragment: Fragment) : Function0<Fragment> {
  override fun invoke(): Fragment {
    return fragment
  }
}
