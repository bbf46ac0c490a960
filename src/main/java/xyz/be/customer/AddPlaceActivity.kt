/*
 * Hosts the address picking and saving flow. It reads an optional JSON address and a request code
 * from the launching intent and shows fragments in a container through TransactionUtils. Fragments
 * call back into saveAddress, initTransaction and the action-bar setters. The view-model's
 * loading, saveSucceeded and saveFailed events drive a progress dialog, the result returned to the
 * caller, and error messages. Back presses walk the back stack: an expanded delivery list
 * collapses first, unsaved location edits ask for confirmation, and the last entry finishes with
 * RESULT_CANCELED.
 */
package xyz.be.customer

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.observeEventWith
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.fragments.AddToAddressBookFragment
import xyz.be.customer.fragments.DeliveryAddressesFragment
import xyz.be.customer.support.TransactionUtils
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.v3.widgets.TopActionBar
import xyz.be.customer.v3.widgets.adapters.TopActionBarListenerAdapter

class AddPlaceActivity : AppCompatActivity() {
    private val viewModel by viewModel<SavedAddressViewModel>()
    private var transactionUtils = TransactionUtils()
    private lateinit var topActionBar: TopActionBar
    private lateinit var relativeLayoutContainer: RelativeLayout
    /**
     * Stays 0 unless the intent carries "request_code".
     */
    var requestCode = 0
    /**
     * Set only in onCreate from the "address" extra; null when that extra is empty or missing.
     */
    var searchResult: SearchResult? = null
        private set
    private var addressPresent = false
    /**
     * Assumes fragments are tagged with their back-stack entry name. With an empty back stack,
     * getBackStackEntryAt(-1) throws, and the catch turns that into null.
     */
    fun getCurrentFragment(): Fragment? {
        return try {
            val fragmentManager: FragmentManager = supportFragmentManager
            val fragmentTag =
                fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1).name
            fragmentManager.findFragmentByTag(fragmentTag)
        } catch (e: Exception) {
            null
        }
    }

    val isAddressPresent: Boolean
        get() = addressPresent

    fun initTransaction(bundle: Bundle?) {
        // Hides the action bar's right text before the next fragment is shown.
        setActionBarVisible(false)
        transactionUtils.showFragment(this, relativeLayoutContainer, bundle)
    }

    fun saveAddress(
        searchResult: SearchResult?,
        isDelete: Boolean,
        isEditThisAddress: Boolean,
        matchedWithOtherId: Int,
    ) {
        // A null address sends no save request, so no loading or result event follows.
        if (searchResult == null) return
        viewModel.saveAddress(searchResult, isDelete, isEditThisAddress, matchedWithOtherId)
    }

    fun setActionBarTitle(title: String) {
        topActionBar.setTitle(title)
    }

    fun setActionBarVisible(isShow: Boolean) {
        // Only the right-hand text toggles; the bar itself stays visible.
        topActionBar.setRightTextVisible(isShow)
    }

    private fun observeViewModel() {
        with(viewModel) {
            this@AddPlaceActivity.observeEventWith(loading) { isLoading ->
                if (isLoading) {
                    DialogPopup.showLoadingDialog(this@AddPlaceActivity)
                } else {
                    DialogPopup.dismissProgressDialog()
                }
            }
            this@AddPlaceActivity.observeEventWith(saveSucceeded) {
                try {
                    // Pops the delivery list and every entry above it. Any exception is ignored so
                    // the result below is still delivered.
                    if (findDeliveryFragment() != null) {
                        supportFragmentManager.popBackStack(
                            DeliveryAddressesFragment::class.java.name,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                        )
                    }
                } catch (e: Exception) {
                }
                val intent = Intent().apply {
                    // The saved place string goes back under "PLACE". An empty string returns
                    // RESULT_CANCELED; any other value returns RESULT_OK.
                    putExtra("PLACE", it.data)
                }
                if ("".equals(it.data, ignoreCase = true)) {
                    setResult(RESULT_CANCELED, intent)
                } else {
                    setResult(RESULT_OK, intent)
                }
                finish()
                // Must follow finish() to replace this activity's exit animation.
                overridePendingTransition(
                    R.anim.left_in,
                    R.anim.left_out
                )
            }
            this@AddPlaceActivity.observeEventWith(saveFailed) {
                DialogPopup.showMessageDialog(this@AddPlaceActivity, it.message)
            }
        }
    }

    override fun onBackPressed() {
        if (getCurrentFragment() is DeliveryAddressesFragment) {
            val deliveryAddressesFragment = findDeliveryFragment()
            if (deliveryAddressesFragment != null) {
                // collapseIfExpanded returning true means the press was used to collapse, so
                // nothing else happens.
                if (deliveryAddressesFragment.collapseIfExpanded()) return
            }
        }
        val addToAddressBookFragment = findAddToAddressBookFragment()
        if (addToAddressBookFragment != null) {
            if (addToAddressBookFragment.isLocationChanged) {
                // OK clears the changed flag and re-runs onBackPressed, so the second pass skips
                // this dialog and navigates. Cancel does nothing.
                DialogPopup.showTwoButtonDialog(this, "",
                    getString(R.string.changes_not_updated_exit),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    { view: View? ->
                        addToAddressBookFragment.setLocationChanged(
                            false
                        )
                        onBackPressed()
                    },
                    { view: View? -> },
                    false,
                    false
                )
                return
            }
        }
        // A single entry means the first fragment is showing, so the activity finishes instead of
        // popping it.
        if (supportFragmentManager.backStackEntryCount == 1) {
            setResult(RESULT_CANCELED, Intent())
            finish()
            overridePendingTransition(
                R.anim.left_in,
                R.anim.left_out
            )
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setLightStatusBar(window, true)
        setContentView(R.layout.activity_add_places)
        topActionBar = findViewById(R.id.topActionBar)
        topActionBar.activity = this
        Utils.setupTopBar(topActionBar)
        topActionBar.listener = (object : TopActionBarListenerAdapter() {
            override fun onLeftBackClick(): Unit? = run {
                onBackPressed()
            }

            override fun onRightTextClick() {
                if (getCurrentFragment() is DeliveryAddressesFragment) {
                    // Re-reads the top fragment. The nullable cast covers it changing between the
                    // two calls.
                    val deliveryAddressesFragment = getCurrentFragment() as DeliveryAddressesFragment?
                    deliveryAddressesFragment?.collapseDrag()
                }
            }
        })
        relativeLayoutContainer = findViewById(R.id.relativeLayoutContainer)
        // The address extra is read only when a request code is present.
        if (intent.hasExtra("request_code")) {
            requestCode = intent.getIntExtra("request_code", 2)
            if (TextUtils.isEmpty(intent.getStringExtra("address"))) {
                searchResult = null
                addressPresent = false
            } else {
                // Gson parses the JSON into SearchResult; malformed JSON throws here and is not
                // caught.
                searchResult = GsonUtils.getGson().fromJson(
                    intent.getStringExtra("address"), SearchResult::class.java
                )
                addressPresent = true
            }
        }
        transactionUtils.showInitialFragment(this, relativeLayoutContainer)
        // Observers start after the container and initial fragment are set up.
        observeViewModel()
    }

    private fun findAddToAddressBookFragment(): AddToAddressBookFragment? {
        val fragmentManager = supportFragmentManager
        val backStackEntryCount = fragmentManager.backStackEntryCount
        if (backStackEntryCount < 1) return null
        val fragmentTag = fragmentManager.getBackStackEntryAt(backStackEntryCount - 1).name
        // Matches only the top entry, ignoring case, so this fragment lower in the stack is not
        // found.
        if (fragmentTag.equals(AddToAddressBookFragment::class.java.name, ignoreCase = true)) {
            return fragmentManager.findFragmentByTag(fragmentTag) as AddToAddressBookFragment?
        }
        return null
    }

    private fun findDeliveryFragment(): DeliveryAddressesFragment? {
        // Unlike findAddToAddressBookFragment, this finds the fragment by tag anywhere in the
        // manager, not only at the top.
        return supportFragmentManager.findFragmentByTag(
            DeliveryAddressesFragment::class.java.name
        ) as DeliveryAddressesFragment?
    }
}
