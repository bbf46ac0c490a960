/*
 * Collects plus-intro states from the booking model. For a Show state it first marks the intro as
 * done, then opens the intro screen as a child dialog tagged "plusintro" with the state's data as
 * arguments. Every other state is ignored.
 */
package xyz.be.delivery.ui.main

import androidx.core.os.bundleOf
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.ui.DeliveryPlusIntroScreen
import xyz.be.delivery.ui.main.revamp.booking.model.DeliveryPlusIntoState

class MainFragmentPlusIntoCollector(private val fragment: MainFragment) :
    FlowCollector<DeliveryPlusIntoState> {

    override suspend fun emit(value: DeliveryPlusIntoState) =
        showPlusIntro(value)

    private suspend fun MainFragmentPlusIntoCollector.showPlusIntro(state: DeliveryPlusIntoState) {
        when (state) {
            is DeliveryPlusIntoState.Show -> {
                // Recorded before the screen is built and shown.
                fragment.padBooking.markDeliveryPlusDone()
                DeliveryPlusIntroScreen().apply {
                    // A null mainDescription becomes an empty list, wrapped in ArrayList so the
                    // bundle receives a concrete list type.
                    arguments = bundleOf(
                        "title" to state.data.title,
                        "headline" to state.data.headline,
                        "description" to state.data.description,
                        "url" to state.data.url,
                        "mainTitle" to state.data.mainTitle,
                        "mainDescription" to ArrayList(
                            state.data.mainDescription ?: emptyList()
                        )
                    )
                }.show(fragment.childFragmentManager, "plusintro")
            }
            else -> {}
        }
    }
}
