/*
 * A click handler that empties the purpose-code field of the held binding, whichever view was
 * clicked.
 */
package xyz.be.delivery.ui.addnote

import android.view.View
import xyz.be.customer.databinding.FragmentAddNoteBinding

internal class ClearPurposeCodeListener(
    private val binding: FragmentAddNoteBinding,
) : (View) -> Unit {
    override fun invoke(view: View) {
        binding.edtPurposeCode.text?.clear()
    }
}
