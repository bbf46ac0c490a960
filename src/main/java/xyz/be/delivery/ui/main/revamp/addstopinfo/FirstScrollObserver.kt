/*
 * Passes each Execute first-scroll state from the model back to the fragment's model, which
 * performs the scroll. Plain collect handles every state in order and ignores the others.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

class FirstScrollObserver(
    private val model: AddStopInfoModel,
    private val fragment: AddStopInfoFragment
) {

    suspend operator fun invoke() {
        model.firstScrollFlow.collect { scrollState ->
            if (scrollState is FirstScrollState.Execute) {
                fragment.addStopInfoModel.makeFirstScroll(scrollState)
            }
        }
    }

}
