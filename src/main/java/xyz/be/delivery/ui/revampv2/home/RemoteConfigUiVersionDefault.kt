/*
 * Supplies the fallback UI version, always 1, as a no-argument function.
 */
package xyz.be.delivery.ui.revampv2.home

object RemoteConfigUiVersionDefault : Function0<Long> {
    override fun invoke(): Long = 1L
}
