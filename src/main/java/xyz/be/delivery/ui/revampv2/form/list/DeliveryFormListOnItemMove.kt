/*
 * Receives a reorder move as a from and a to item position; the body does nothing with either.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.core.ui.core.ui.v3.list.reorderable.ItemPosition

internal fun onItemMove(from: ItemPosition, to: ItemPosition) {
}
