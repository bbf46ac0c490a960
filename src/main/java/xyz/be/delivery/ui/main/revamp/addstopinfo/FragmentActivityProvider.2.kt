/*
 * Supplies the fragment's host activity on demand; requireActivity throws IllegalStateException if
 * the fragment is not attached yet.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class FragmentActivityProvider(private val `$this_requireActivity`: Fragment) :
    Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return `$this_requireActivity`.requireActivity()
    }
}
