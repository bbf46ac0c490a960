/*
 * Shows an emergency screen with three cards: one calls a stored or default police number, one
 * calls an emergency contact, and one sends contacts for an engagement. Every card click goes
 * through PermissionCommon with a request code, and the granted callback picks the action by that
 * code. When the view is created, the view model refreshes the user's emergency contacts in Data.
 * The 1002 branch reads that same list to choose between a chooser dialog and the detail screen.
 * Navigation replaces this fragment inside its parent container and adds the change to the back
 * stack.
 */
package xyz.be.customer.emergency

import android.Manifest
import xyz.be.customer.v3.utils.setupHideKeyboardOnTouch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentEmergencyModeBinding
import xyz.be.customer.emergency.callcontact.CallContactDialogFragment
import xyz.be.customer.emergency.callcontact.callcontactdetail.CallContactDetailFragment
import xyz.be.customer.emergency.component.callPhone
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.emergency.sendcontact.SendContactFragment
import xyz.be.customer.permission.PermissionCommon
import xyz.be.customer.v3.widgets.TopActionBar
import xyz.be.customer.v3.widgets.adapters.TopActionBarListenerAdapter

class EmergencyFragment : Fragment() {
    private val viewModel: EmergencyViewModel by viewModel()
    /**
     * These getters read the lateinit binding, so touching them before onCreateView has run
     * throws.
     */
    private val topBar: TopActionBar
        get() = binding.topBar
    private val callPoliceCard: CardView
        get() = binding.vCallPolice
    private val callEmergencyContactCard: CardView
        get() = binding.vCallEmergencyContact
    private val sendEmergencyContactCard: CardView
        get() = binding.vSendEmergencyContact

    /**
     * Stays null until setupListeners runs; permission results that arrive earlier are dropped by
     * the safe call in onRequestPermissionsResult.
     */
    private var permissionCommon: PermissionCommon? = null

    companion object {
        private const val KEY_ENGAGEMENT_ID = "KEY_CONTACT_EMERGENCY_ENGAGEMENT_ID"

        /**
         * The engagement id stored here is read only by navigateToSendContact, so a fragment built
         * without this factory can never open the send screen.
         */
        fun newInstance(engagementId: String) = EmergencyFragment().apply {
            arguments = Bundle().also {
                it.putString(KEY_ENGAGEMENT_ID, engagementId)
            }
        }
    }

    private lateinit var binding: FragmentEmergencyModeBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentEmergencyModeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the contact load has already started by the time the click
        // listeners are attached.
        setupListeners()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets PermissionCommon turn the system result into its listener callbacks for
        // the requested code.
        permissionCommon?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setupHideKeyboardOnTouch(view)
        viewModel.loadEmergencyContacts()
    }

    private fun setupListeners() {
        // Each card first asks for the contacts permission; the action runs once it is granted.
        permissionCommon = PermissionCommon(this)
                .setListener(object : PermissionCommon.PermissionListener {
                    override fun onAllPermissionsGranted(requestCode: Int) {
                        when (requestCode) {
                            // The number is read from Prefs under emergency_no, with the police
                            // number string passed as the default argument.
                            1001 -> requireContext().callPhone(
                                    Prefs
                                            .create(requireContext())
                                            .getString("emergency_no", getString(R.string.police_number))
                            )
                            1002 -> {
                                // A null user and an empty contact list both lead to the detail
                                // screen; only a non-empty list opens the chooser dialog.
                                if (Data.getUserData()?.emergencyContacts?.isNotEmpty() == true) {
                                    showCallContactDialog()
                                } else {
                                    navigateToCallContactDetail()
                                }
                            }
                            1003 -> navigateToSendContact()
                        }
                    }

                    override fun onPermissionDenied(requestCode: Int, neverAsk: Boolean): Boolean {
                        return true
                    }

                    override fun onPermissionRationale(requestCode: Int) {
                    }
                })
        topBar.listener = object : TopActionBarListenerAdapter() {
            // The elvis yields Unit when the fragment is detached, so the override still returns
            // Unit.
            override fun onLeftBackClick() = activity?.finish() ?: Unit
        }
        callPoliceCard.setDebouncedClickListener {
            requestPermission(requestCode = 1001)
        }
        callEmergencyContactCard.setDebouncedClickListener {
            requestPermission(requestCode = 1002)
        }
        sendEmergencyContactCard.setDebouncedClickListener {
            requestPermission(requestCode = 1003)
        }
    }

    private fun navigateToSendContact() {
        // Without an engagement id argument the click does nothing.
        val engagementId = arguments?.getString(KEY_ENGAGEMENT_ID) ?: return
        // The parent's id is the container this fragment sits in, so the replace swaps this screen
        // out and the back stack entry brings it back on back press.
        val container = view?.parent as? ViewGroup ?: return
        activity?.supportFragmentManager?.beginTransaction()
                ?.replace(
                        container.id,
                        SendContactFragment.newInstance(engagementId),
                        SendContactFragment::class.java.name
                )
                ?.addToBackStack(SendContactFragment::class.java.name)
                ?.commitAllowingStateLoss()
    }

    private fun navigateToCallContactDetail() {
        val container = view?.parent as? ViewGroup ?: return
        activity?.supportFragmentManager?.beginTransaction()
                ?.replace(
                        container.id,
                        CallContactDetailFragment.newInstance(),
                        CallContactDetailFragment::class.java.name
                )
                ?.addToBackStack(CallContactDetailFragment::class.java.name)
                ?.commitAllowingStateLoss()
    }

    private fun showCallContactDialog() {
        // Returns early when detached, which keeps the later non-null assertion from throwing.
        activity ?: return
        CallContactDialogFragment.newInstance().show(
                activity!!.supportFragmentManager,
                EmergencyFragment::class.java.simpleName
        )
    }

    private fun requestPermission(requestCode: Int) {
        // All three cards ask for the same permission, and only the request code differs; that
        // code alone selects the action in onAllPermissionsGranted.
        permissionCommon?.requestPermissions(requestCode, Manifest.permission.READ_CONTACTS)
    }
}
