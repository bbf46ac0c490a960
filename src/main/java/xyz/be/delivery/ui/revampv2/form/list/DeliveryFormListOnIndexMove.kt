/*
 * Index-based move callback that takes source and target indexes and does nothing with them.
 */
package xyz.be.delivery.ui.revampv2.form.list

internal fun onIndexMove(from: Int, to: Int) {
}
