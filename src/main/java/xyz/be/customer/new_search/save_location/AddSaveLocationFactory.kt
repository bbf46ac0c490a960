/*
 * Subclass of FillLocationV2Factory whose hasPendingStopPoint always returns true and which
 * otherwise keeps the base factory's behaviour.
 */
package xyz.be.customer.new_search.save_location

import android.content.Context
import xyz.be.core.user.UserManager
import xyz.be.customer.new_search.fill_location.FillLocationV2Factory

class AddSaveLocationFactory(context: Context, userManager: UserManager) : FillLocationV2Factory<AddSaveLocationListener>(
    context, userManager) {

    override fun hasPendingStopPoint(): Boolean {
        return true
    }
}
