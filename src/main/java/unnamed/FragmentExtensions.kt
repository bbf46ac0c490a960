/*
 * Keeps navigation from running out of a fragment that is no longer the current destination.
 * canNavigate tags the fragment's view with the destination id it first saw and compares that tag
 * with the controller's destination on each later call. Both navigate helpers act only when the
 * check passes, and they swallow any exception.
 */
package unnamed

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController

import xyz.be.customer.R

fun Fragment.canNavigate(): Boolean {
    val navController = findNavController()

    val currentDestination = navController.currentDestination
    val currentId = currentDestination?.id
    // With no tag yet, the current id is used, so the first check always passes and sets the tag.
    val destinationTag = view?.getTag(R.id.tag_navigation_destination_id) ?: currentId

    return if (currentId == destinationTag) {
        // Set tag
        view?.setTag(R.id.tag_navigation_destination_id, destinationTag)
        true
    } else {
        Log.d(
            "FragmentExtensions",
            "May not navigate: current destination is not the current fragment."
        )
        false
    }
}

fun Fragment.navigateSafelyById(
    resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    try {
        if (this.canNavigate()) {
            findNavController().navigate(resId, args, navOptions, navigatorExtras)
        }
    } catch (e: Exception) {

    }
}

fun Fragment.navigateSafelyWithDirections(
    directions: NavDirections,
    navOptions: NavOptions? = null
) {
    try {
        if (this.canNavigate()) {
            findNavController().navigate(directions, navOptions)
        }
    } catch (e: Exception) {

    }
}
