/*
 * Suspending function object that pairs the COD state with a Boolean, unchanged, in the codPair
 * shape listSpecialService expects.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal object CodCombine : suspend (CODState, Boolean) -> Pair<CODState, Boolean> {
    override suspend fun invoke(codState: CODState, enable: Boolean): Pair<CODState, Boolean> =
        Pair(codState, enable)
}
