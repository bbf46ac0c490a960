/*
 * Shows one profile menu entry's submenu as a list, reusing ProfileFragment's adapter and click
 * handling while supplying its own recycler and toast anchor from the view binding. The entry
 * arrives as a parcelable argument in onCreate, which fills the adapter before any view exists;
 * onCreateView inflates the binding only once, and onViewCreated then sets the title and back
 * action. Each resume logs a screen view chosen by the entry's tag.
 */
package xyz.be.customer.newHome.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.ProfileMenuItem
import xyz.be.core.data.models.ProfileMenuTag
import xyz.be.customer.databinding.FragmentSubMenuProfileBinding
import xyz.be.customer.newHome.adapter.ProfileAdapter
import xyz.be.customer.platform.tracking.trackScreenView
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.widgets.TopActionBar
import xyz.be.customer.v3.widgets.adapters.TopActionBarListenerAdapter

class SubMenuFragment : ProfileFragment(), ProfileAdapter.OnProfileItemClicked {
    private lateinit var binding: FragmentSubMenuProfileBinding

    private var menuItem: ProfileMenuItem? = null

    /**
     * These read the lateinit binding, so touching them before the first onCreateView throws.
     */
    private val toastLayout: CoordinatorLayout get() = binding.toastLayout
    private val recycler: RecyclerView get() = binding.recyclerView
    private val topBar: TopActionBar get() = binding.topActionBar

    private fun setupTopBar() {
        topBar.listener = (object : TopActionBarListenerAdapter() {
            override fun onLeftBackClick(): Unit? = activity?.onBackPressed()
        })
    }

    override val recyclerView: RecyclerView get() = recycler
    override val toastAnchorView: View get() = toastLayout

    override fun initView() {
        super.initView()
        menuItem?.let { item ->
            item.name?.let {
                // Blank names keep the bar's existing title.
                if (it.trim().isNotEmpty()) {
                    topBar.setTitle(it)
                }
            }
        }
    }

    override fun isProfileEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val menuItem = it.getParcelable<ProfileMenuItem>("profile_menu_item")
            if (menuItem != null) {
                this.menuItem = menuItem
                // An empty or missing submenu leaves the adapter's items untouched.
                menuItem.subMenu?.takeIf { subList -> subList.size > 0 }?.let { subMenu ->
                    adapter?.setItems(subMenu)
                }
            }
        }
        adapter?.isShowProfile = false
        // Rebuilds after the items and the profile flag are set so both show in the list.
        adapter?.rebuildItems()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding outlives view destruction, so a return from the back stack reuses the same
        // views and the bar is adjusted only once.
        if (!::binding.isInitialized) {
            binding = FragmentSubMenuProfileBinding.inflate(inflater, container, false)

            Utils.setupTopBar(topBar)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        val tag = menuItem?.tag
        // Only the three listed tags are tracked; any other tag or a missing entry logs nothing.
        when(tag) {
            ProfileMenuTag.HELP_CENTER -> {
                BeAppTracking.trackScreenView("support")
            }
            ProfileMenuTag.SETTING -> {
                BeAppTracking.trackScreenView("profile_setting")
            }
            ProfileMenuTag.TRIP_SETTING -> {
                BeAppTracking.trackScreenView("trip_setting")
            }
            else -> {
            }
        }

        Utils.setLightStatusBar(activity?.window, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        setupTopBar()
    }
}
