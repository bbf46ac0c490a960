/*
 * Supplies the fragment's arguments bundle on demand, throwing IllegalStateException that names
 * the fragment when no arguments were set.
 */
package xyz.be.delivery.ui.revampv2.form.create

import android.os.Bundle

import androidx.fragment.app.Fragment

class ScreenArgsProvider(
    private val fragment: Fragment
) : Function0<Bundle> {
    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
