/*
 * Starts five concurrent coroutines in the receiving scope, one for each resumeState function, all
 * given the same fragment.
 */
package xyz.be.delivery.ui.addnote

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.handleObserveScope(fragment: AddNoteFragment) {
    launch { fragment.observeBusinessTripNote() }
    launch { fragment.observeGiftConfigStatus() }
    launch { fragment.observeInvoiceEvents() }
    launch { fragment.observeInvoiceStatusPair() }
    launch { handleObserveEmpty() }
}
