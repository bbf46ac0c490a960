/*
 * Supplies the fragment's activity lazily, and calling it before attachment or after detachment
 * throws.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Get current Activity of Current Fragment
 */
class FragmentActivityProvider(
    private val fragment: Fragment
) : () -> FragmentActivity {

    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }

}
