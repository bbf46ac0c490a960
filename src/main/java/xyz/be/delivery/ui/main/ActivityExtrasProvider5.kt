/*
 * Gives view model creation extras from the optional provider when present, else the activity's
 * default extras.
 */
package xyz.be.delivery.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProvider5(private val extrasProvider: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
  /**
   * The activity is looked up on each call and throws if the fragment is detached.
   */
  override fun invoke(): CreationExtras = extrasProvider?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
