/*
 * Returns a lambda that fetches the fragment's activity when it is called, not when it is created.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

@Suppress("FunctionName")
fun ActivityProvider(fragment: Fragment) = {
    fragment.requireActivity()
}
