/*
 * Keeps a pending Execute scroll only while the error state is Data; any other combination resets
 * it to None.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopErrorState
import xyz.be.delivery.ui.main.revamp.addstopinfo.FirstScrollState

private fun firstScrollStateFor(
    errorState: AddStopErrorState,
    current: FirstScrollState,
): FirstScrollState =
    if (current is FirstScrollState.Execute && errorState is AddStopErrorState.Data) current
    else FirstScrollState.None
