/*
 * Carries an icon, a name and a Double price for one bottom-sheet benefit.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.bottomsheet.model

data class BenefitCodModel(val icon: String, val name: String, val price: Double)
