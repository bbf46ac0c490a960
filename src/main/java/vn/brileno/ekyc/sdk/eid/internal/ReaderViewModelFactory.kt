/*
 * Gives ViewModelProvider a new NfcReadViewModel whatever class it asks for, so it must only be
 * asked for that type.
 */
package vn.brileno.ekyc.sdk.eid.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import vn.brileno.ekyc.sdk.eid.impl.NfcReadViewModel

internal class ReaderViewModelFactory: ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return NfcReadViewModel() as T
    }
}
