/*
 * Host contract for the main screen: joins fragment-navigation transaction and root-fragment
 * callbacks with bottom-bar item selection, and adds bottom-bar visibility, home-tab checks,
 * location permission and active-session display.
 */
package xyz.be.customer.newHome.interfaces

import com.google.android.material.navigation.NavigationBarView

import xyz.be.customer.newHome.base.FactoryListener
import xyz.be.customer.newHome.model.ActiveSession
import xyz.be.customer.newHome.utils.fragmentNav.FragNavController

interface MainListener : FactoryListener, FragNavController.TransactionListener,
    FragNavController.RootFragmentListener,
    NavigationBarView.OnItemSelectedListener {
    fun setBottomBarVisible(isVisible: Boolean)
    fun isHomeSelected(): Boolean
    fun setLocationAllowed(isAllow: Boolean)
    fun showActiveSession(activeSession: ActiveSession)
    fun onTabReselected()
    fun handleBackPress()
    fun isBottomBarHidden(): Boolean
    fun setHomeShowing(isShowing: Boolean)
    fun refreshHomeBadges()
    fun onHomeSessionsLoaded()
}
