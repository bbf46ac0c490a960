/*
 * Lets a pending Execute scroll through only once the error map is ready; otherwise it returns
 * None.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

public suspend fun collectFirstScrollNext(
    errorState: AddStopErrorState,
    firstScrollState: FirstScrollState
): FirstScrollState {
    if (firstScrollState !is FirstScrollState.Execute || errorState !is AddStopErrorState.Data) {
        return FirstScrollState.None
    }
    return firstScrollState
}
