/*
 * Starts five concurrent coroutines in the receiving scope, one for each resumeState function, all
 * given the same fragment.
 */
package xyz.be.delivery.ui.addnote

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.handleObserveScope(fragment: AddNoteFragment) {
    launch { resumeState1(fragment) }
    launch { resumeState2(fragment) }
    launch { resumeState3(fragment) }
    launch { resumeState4(fragment) }
    launch { resumeState5(fragment) }
}
