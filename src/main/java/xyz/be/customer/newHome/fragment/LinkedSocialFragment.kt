/*
 * Shows the user's social accounts as a list, letting them link one through a social login or
 * unlink a linked one after a confirmation dialog, and reports each outcome in a toast. The
 * fragment holds the binding and the adapter, while the view model fetches the accounts and
 * performs linking and unlinking, publishing results as live data that observeViewModel reacts to.
 * The list starts as three loading placeholders and is replaced when linkedSocialLiveData emits. A
 * successful social login reaches onLoginSuccess and is forwarded to linkSocial, and a fresh fetch
 * follows every resume, every unlink result and every successful link.
 */
package xyz.be.customer.newHome.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.observeEvent
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.adapters.decoration.BeDividerItemDecoration
import xyz.be.customer.databinding.FragmentLinkedSocialBinding
import xyz.be.customer.newHome.adapter.LinkedSocialAdapter
import xyz.be.customer.newHome.interfaces.OnItemClickListener
import xyz.be.customer.newHome.model.LinkedSocialData
import xyz.be.customer.newHome.model.SessionState
import xyz.be.customer.platform.tracking.trackComponentViewWithName
import xyz.be.customer.platform.tracking.trackScreenView
import xyz.be.customer.platform.tracking.trackSelectItem
import xyz.be.customer.social.ILoginWithSocialListener
import xyz.be.customer.social.LoginWithSocial
import xyz.be.customer.social.SocialType
import xyz.be.customer.social.UserSocial
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.widgets.TopActionBar
import xyz.be.customer.v3.widgets.adapters.TopActionBarListenerAdapter
import xyz.be.customer.v3.widgets.beRecyclerView
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.toastAlert.ToastAlert
import xyz.be.customer.widgets.toastAlert.model.TextConfig
import xyz.be.customer.widgets.toastAlert.model.ToastData

class LinkedSocialFragment : Fragment(),
    OnItemClickListener<LinkedSocialData>,
    ILoginWithSocialListener {

    /**
     * Inflated only once in onCreateView and kept when the view is recreated, so the getters below
     * always resolve to views from that single inflation.
     */
    private lateinit var binding: FragmentLinkedSocialBinding
    /**
     * Read from the binding on each access, so it must not be used before onCreateView has run.
     */
    private val toastContainer: CoordinatorLayout get() = binding.fltToast
    private val viewModel: LinkedSocialViewModel by viewModel()
    private val recyclerView: beRecyclerView
        get() = binding.rcv
    private val topActionBar: TopActionBar
        get() = binding.topActionBar
    /**
     * A single adapter instance for the fragment's lifetime, whose listener is pointed at this
     * fragment in setupViews.
     */
    private var adapter = LinkedSocialAdapter()
    /**
     * Filled from the "title" argument in onCreate, and stays empty when that argument is absent.
     */
    private var title: String = ""

    private fun setupViews() {
        topActionBar.setTitle(title)
        topActionBar.listener = (object : TopActionBarListenerAdapter() {
            override fun onLeftBackClick(): Unit? = activity?.onBackPressed()
        })
        // Loading placeholders until the linked accounts are fetched
        adapter.updateItems(
            mutableListOf<LinkedSocialData>().apply {
                // Three identical LOADING rows stand in for the list until the first fetch result
                // replaces them through updateItems.
                add(
                    LinkedSocialData(
                        state = SessionState.LOADING
                    )
                )
                add(
                    LinkedSocialData(
                        state = SessionState.LOADING
                    )
                )
                add(
                    LinkedSocialData(
                        state = SessionState.LOADING
                    )
                )
            }
        )
        // Routes row taps to onItemClick below.
        adapter.listener = this
        recyclerView.let { recyclerView ->
            recyclerView.adapter = adapter
            // With no item animator, swapping the placeholders for fetched rows happens without
            // change animations.
            recyclerView.itemAnimator = null
            // getDrawable can return null, in which case no divider is added at all.
            ContextCompat.getDrawable(
                recyclerView.context,
                R.drawable.item_decoration_divider
            )?.let { drawable ->
                DrawableCompat.setTint(
                    drawable,
                    ContextCompat.getColor(
                        recyclerView.context,
                        R.color.navy100
                    )
                )
                // The divider is inset 16 dp at each end, converted to pixels for the current
                // display density.
                if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(
                    BeDividerItemDecoration(
                        drawable,
                        marginStart = Utils.dpToPx(recyclerView.context, 16),
                        marginEnd = Utils.dpToPx(recyclerView.context, 16)
                    )
                )
            }
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            // Each emitted list is copied onto the user data when Data.getUserData() is non-null
            // and is always handed to the adapter, replacing the placeholders or the previous
            // rows.
            getLinkedSocialLiveData().observe(viewLifecycleOwner) { list ->
                Data.getUserData()?.lstLinkedSocialData = list
                adapter.updateItems(list)
            }
            // A toast appears only when the result carries a non-blank message and the fragment is
            // attached to an activity; success picks the mint background with a tick icon, failure
            // the red200 background with an error icon.
            getLinkSocialResultLiveData().observeEvent(viewLifecycleOwner) { result ->
                result.let {
                    activity?.let { ctx ->
                        if (!it.message.isNullOrBlank()) {
                            if (it.isSuccess) BeAppTracking.trackComponentViewWithName("link_account", "snackbar_link_successfully")

                            val textColorRes = if (it.isSuccess) R.color.mint else R.color.red200
                            val imgRes = if (it.isSuccess) R.drawable.ic_tick else R.drawable.ic_error_red500

                            ToastAlert.create(ctx, toastContainer, ToastData.ToastBuilder.create(20L).setMessage(TextConfig(it.message).setTextColor(Color.BLACK))
                                    .setAutoClose(true).setLeftIconRes(imgRes).setCloseIconRes(R.drawable.ic_x_small_blue)
                                .setBackgroundTint(ContextCompat.getColor(ctx, textColorRes)).build())
                                .setGravity(Gravity.BOTTOM).setBottomMargin(Utils.dpToPx(ctx, 50)).show()
                        }
                    }

                    // The refetch depends only on isSuccess, so it still runs when no toast was
                    // shown.
                    if (it.isSuccess) {
                        viewModel.fetchLinkedSocial()
                    }
                }
            }
            // Unlink results use a navy700 toast with white text when the message is non-blank,
            // and the list is refetched whatever the outcome.
            getUnlinkSocialResultLiveData().observeEvent(viewLifecycleOwner) { message ->
                activity?.let { ctx ->
                    if (!message.message.isNullOrBlank()) {
                        ToastAlert.create(ctx, toastContainer, ToastData.ToastBuilder.create(20L).setMessage(TextConfig(message.message).setTextColor(Color.WHITE))
                                .setAutoClose(true).setCloseIconRes(R.drawable.ic_x_small_white)
                            .setBackgroundTint(ContextCompat.getColor(ctx,R.color.navy700)).build())
                            .setGravity(Gravity.BOTTOM).setBottomMargin(Utils.dpToPx(ctx, 50)).show()
                    }
                }
                viewModel.fetchLinkedSocial()
            }
        }
    }

    /**
     * The provider's token and the numeric value of its social type are passed on so the view
     * model can link the account.
     */
    override fun onLoginSuccess(social: UserSocial) {
        viewModel.linkSocial(
            socialType = social.socialType.value,
            socialToken = social.userToken
        )
    }

    override fun onLoginFailure(type: SocialType) {

    }

    /**
     * Rows without a social type, such as the loading placeholders, ignore taps.
     */
    override fun onItemClick(idx: Int, data: Any?) {
        data as LinkedSocialData
        data.socialType?.let { socialType ->
            // A linked account asks for confirmation before unlinking; otherwise start the social login
            this.takeIf { data.isLinked }?.run {
                activity?.let { activity ->
                    BuilderDialog.createDialog(
                        activity,
                        false,
                        Utils.getString(R.string.unlink_social_title),
                        Utils.getString(R.string.unlink_social_content),
                        Utils.getString(R.string.ok),
                        Utils.getString(R.string.skip),
                        Gravity.START,
                        0,
                        { _ ->
                            BeAppTracking.trackSelectItem("link_account", "popup_unlink_social_network", "1")
                            // On confirmation, the provider session is signed out before the
                            // unlink request is sent; if getOrCreate returns null, the sign-out is
                            // skipped but the unlink is still requested.
                            LoginWithSocial.getOrCreate(
                                    socialType = socialType,
                                    listener = this
                            )?.signOut()
                            viewModel.unlinkSocial(socialType.value)
                        },
                        { _ ->
                            BeAppTracking.trackSelectItem("link_account", "popup_unlink_social_network", "2")
                        }
                    ).show()
                }
            } ?: LoginWithSocial.getOrCreate(
                socialType = socialType,
                listener = this
            )?.logIn(this@LinkedSocialFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here, before any view exists, so setupViews can show the title.
        arguments?.run {
            title = getString("title").orEmpty()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The check keeps the existing binding when the view is recreated, so the inset below is
        // also applied only once.
        if (!::binding.isInitialized) {
            binding = FragmentLinkedSocialBinding.inflate(inflater, container, false)
            Utils.applyStatusBarPadding(topActionBar)
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume refreshes the list each time the fragment returns to the
        // foreground.
        viewModel.fetchLinkedSocial()
        BeAppTracking.trackScreenView("link_account")
        Utils.setLightStatusBar(activity?.window, true)
    }

    /**
     * setupViews runs before the observers are registered, so the placeholders are in place before
     * any live data can replace them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
    }
}
