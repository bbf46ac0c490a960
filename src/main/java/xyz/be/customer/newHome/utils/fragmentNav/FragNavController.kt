/*
 * Keeps one root fragment per bottom-bar tab in a container. The root fragments come from the
 * RootFragmentListener and are created on first use; switching tabs hides the current one and
 * shows (or adds) the selected one, so each tab keeps its state. The TransactionListener hears
 * every tab switch.
 */
package xyz.be.customer.newHome.utils.fragmentNav

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragNavController(
    private val fragmentManager: FragmentManager,
    @IdRes private val containerId: Int,
    private val rootFragmentListener: RootFragmentListener,
    private val transactionListener: TransactionListener? = null,
) {
    interface RootFragmentListener {
        val numberOfRootFragments: Int
        fun getRootFragment(index: Int): Fragment
    }

    interface TransactionListener {
        fun onTabTransaction(fragment: Fragment?, index: Int)
    }

    var currentIndex: Int = -1
        private set

    val currentFrag: Fragment?
        get() = if (currentIndex >= 0) fragmentManager.findFragmentByTag(tagOf(currentIndex)) else null

    fun switchTab(index: Int) {
        if (index < 0 || index >= rootFragmentListener.numberOfRootFragments || index == currentIndex) return
        val transaction = fragmentManager.beginTransaction()
        currentFrag?.let { transaction.hide(it) }
        var fragment = fragmentManager.findFragmentByTag(tagOf(index))
        if (fragment == null) {
            fragment = rootFragmentListener.getRootFragment(index)
            transaction.add(containerId, fragment, tagOf(index))
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        currentIndex = index
        transactionListener?.onTabTransaction(fragment, index)
    }

    private fun tagOf(index: Int) = "fragnav_tab_$index"
}
