/*
 * Feeds each special-service value from the model into a SpecialServiceCollector for the fragment,
 * dropping stale handling when newer values arrive.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.flow.collectLatest

class SpecialServiceObserver(
    private val model: AddStopInfoModel,
    private val fragment: AddStopInfoFragment
) {

    suspend operator fun invoke() {
        model.specialServiceShared.collectLatest(SpecialServiceCollector(fragment = fragment))
    }

}
