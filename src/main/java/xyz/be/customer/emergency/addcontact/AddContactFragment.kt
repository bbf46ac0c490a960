/*
 * Shows the user's emergency contacts and lets them add more. The view model supplies the contact
 * list, empty-view visibility, add-button state, loading and delete-failure events, and this
 * fragment binds each of these to views. Setup happens in onActivityCreated, which ends by loading
 * contacts. Tapping add first requests contact-read permission. Only when it is granted does the
 * selection screen replace this one in the same container.
 */
package xyz.be.customer.emergency.addcontact

import android.Manifest
import xyz.be.customer.v3.utils.setupHideKeyboardOnTouch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.observeEventWith
import xyz.be.customer.databinding.FragmentAddContactBinding
import xyz.be.customer.emergency.addcontact.addcontactselection.AddContactSelectionFragment
import xyz.be.customer.emergency.addcontact.views.AddContactAdapter
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.permission.PermissionCommon
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.v3.widgets.adapters.TopActionBarListenerAdapter

class AddContactFragment:Fragment() {
    private val viewModel:AddContactViewModel by viewModel()
    private lateinit var binding: FragmentAddContactBinding
    /**
     * Built on first use and shared, so the contacts observer and setupRecyclerView both work with
     * the same adapter instance.
     */
    private val adapter by lazy { AddContactAdapter(viewModel) }
    /**
     * Stays null until initPermissions runs; every use goes through ?. so it is skipped while
     * null.
     */
    private var permissionCommon: PermissionCommon? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddContactBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * loadContacts runs last, after the observers are registered, so its loading and failure
     * events are observed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initListeners()
        setupRecyclerView()
        initPermissions()
        observeViewModel()
        loadContacts()

    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the system result to the helper that made the request.
        permissionCommon?.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setupHideKeyboardOnTouch(view)

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // they never touch a stale binding.
        viewModel.getContacts().observe(viewLifecycleOwner){
            adapter.replaceItems(it)
        }

        viewModel.getEmptyViewVisibility().observe(viewLifecycleOwner){
            binding.vInfo.visibility = it
        }

        viewModel.getAddEnabled().observe(viewLifecycleOwner){
            binding.btnAddContact.isEnabled = it
        }

    }

    private fun setupRecyclerView() {
        binding.rvAddContact.adapter = adapter
    }

    private fun initListeners() {
        binding.topBar.listener = object : TopActionBarListenerAdapter() {
            override fun onLeftBackClick() {
                activity?.finish()
            }
        }

        binding.btnAddContact.setDebouncedClickListener {
            // The request code comes back to the listener callbacks in initPermissions, which do
            // not check it.
            permissionCommon?.requestPermissions(1002, Manifest.permission.READ_CONTACTS)
        }

    }

    private fun loadContacts() {
        viewModel.loadEmergencyContacts()
    }

    private fun observeViewModel() {
        // A true event shows the loading dialog, but only while a context is attached; a false
        // event dismisses it.
        observeEventWith(viewModel.getLoading()) {
            if(it){
                context?.let { ctx -> DialogPopup.showLoadingDialog(ctx) }
            }else{
                DialogPopup.dismissProgressDialog()
            }
        }

        observeEventWith(viewModel.getDeleteFailure()) {
            activity?.let { act -> DialogPopup.showMessageDialog(act, it.errorMessage) }
        }

    }

    /**
     * Does nothing unless this view sits inside a ViewGroup. The back-stack entry means pressing
     * back returns here. With three contacts loaded it passes 3; if the list is unset it passes 0.
     */
    private fun showSelectionFragment() {
        val parent = view?.parent
        if(parent is ViewGroup){
            val parentId = parent.id
            val contacts = viewModel.getContacts().value?.size ?: 0
            activity?.let { act ->
                act.supportFragmentManager
                        .beginTransaction()
                        .replace(parentId, AddContactSelectionFragment.createInstance(contacts), AddContactSelectionFragment::class.java.name)
                        .addToBackStack(AddContactSelectionFragment::class.java.name)
                        .commitAllowingStateLoss()
            }
        }
    }

    private fun initPermissions() {
        permissionCommon = PermissionCommon(this).setListener(object : PermissionCommon.PermissionListener {
            override fun onPermissionRationale(requestCode: Int) {
            }

            // On denial it only returns true and opens nothing.
            override fun onPermissionDenied(requestCode: Int, isPermanent: Boolean): Boolean {
                return true
            }

            // This is the only path to the selection screen.
            override fun onAllPermissionsGranted(requestCode: Int) {
                showSelectionFragment()
            }

        })
    }


}
