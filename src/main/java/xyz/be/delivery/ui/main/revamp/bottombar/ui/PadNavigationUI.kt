/*
 * Navigates a NavController to a tab destination as bottom navigation does: launch single top,
 * restore state, and pop the back stack to the graph's start destination while saving its state.
 * Both methods return false without navigating when the controller or its current destination is
 * null or its graph has no nodes. They also return false when navigate throws
 * IllegalArgumentException.
 */
package xyz.be.delivery.ui.main.revamp.bottombar.ui

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions

object PadNavigationUI {

    /**
     * True when this destination or any enclosing graph has destId, so landing inside a nested
     * graph with that id counts as reached.
     */
    private fun NavDestination.hasDestination(
        destId: Int
    ) = hierarchy.any { it.id == destId }

    fun tryNavigate(
        item: Int,
        navController: NavController?,
        args: Bundle
    ): Boolean {
        if (navController == null || navController.currentDestination == null || navController.graph.nodes.isEmpty()) return false
        return try {
            val b = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true)
                .setPopUpTo(
                    navController.graph.findStartDestination().id,
                    false,
                    saveState = true
                )
            navController.navigate(item, args, b.build())
            val currentDest = navController.currentDestination
            // Success means the destination current after navigating is item or lies within it.
            currentDest?.hasDestination(item) == true
        } catch (e: IllegalArgumentException) {
            false
        }

    }

    fun navigateTo(
        item: Int,
        navController: NavController?,
        args: Bundle
    ): Boolean {
        if (navController == null || navController.currentDestination == null || navController.graph.nodes.isEmpty()) return false

        val b = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true)
            .setPopUpTo(
                navController.graph.findStartDestination().id,
                false,
                saveState = true
            )
        val options: NavOptions = b.build()
        return try {
            navController.navigate(item, args, options)
            val currentDest = navController.currentDestination
            currentDest?.hasDestination(item) == true
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
