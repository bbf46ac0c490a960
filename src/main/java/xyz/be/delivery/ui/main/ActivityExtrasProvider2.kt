/*
 * Supplies creation extras for a view model, preferring the caller's extras provider and otherwise
 * falling back to the host activity's defaults.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProvider2(private val extrasProvider: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
  /**
   * requireActivity throws if the fragment is not attached, so invoke only after attachment.
   */
  override fun invoke(): CreationExtras = extrasProvider?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
