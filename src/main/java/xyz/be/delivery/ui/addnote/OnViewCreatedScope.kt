/*
 * Launches the three add-note collectors as separate coroutines, because each collect suspends and
 * would otherwise block the collectors after it.
 */
package xyz.be.delivery.ui.addnote

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.onViewCreatedScope(fragment: AddNoteFragment) {
    launch { observeInsurancePackages(fragment) }
    launch { observeBulkyCount(fragment) }
    launch { observeInsuranceDialog(fragment) }
}
