/*
 * Loading, Error, or Success holding two star-projected lists, list and schedule; only Success
 * carries data.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

sealed class PadHomeActiveOrderModelState {
    object Loading : PadHomeActiveOrderModelState()
    data class Success(val list: List<*>, val schedule: List<*>) : PadHomeActiveOrderModelState()
    object Error : PadHomeActiveOrderModelState()
}
