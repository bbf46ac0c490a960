/*
 * Bundles one GoodTypeItem together with a SubmitKey as a single comparable value.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.delivery.GoodTypeItem
import xyz.be.model.delivery.SubmitKey

data class GoodTypeItemSelected(val gtItem: GoodTypeItem, val submitKey: SubmitKey)
