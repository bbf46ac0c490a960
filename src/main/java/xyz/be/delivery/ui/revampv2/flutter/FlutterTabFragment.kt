/*
 * Hosts a single BeFlutterFragment child inside a plain FrameLayout and passes host lifecycle and
 * activity callbacks on to it. onViewCreated adds the child only when none is present, building it
 * from an optional "deeplink" argument. onPause snapshots the child's instance state into
 * savedFragmentState, and the next createFlutterFragment call gives that state to the new child.
 * Every relay finds its target through findVisibleFragment and does nothing when no visible
 * BeFlutterFragment exists. The window's soft input mode is set to pan when the view is created
 * and to resize on destroy.
 */
package xyz.be.delivery.ui.revampv2.flutter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import io.flutter.embedding.android.FlutterFragment
import xyz.be.customer.BeFlutterFragment
import xyz.be.customer.R
import xyz.be.customer.deeplink.DeepLinkMapper

class FlutterTabFragment : Fragment() {
    /**
     * Holds the latest state captured from the child in onPause. It stays null until the first
     * pause, so the first child starts with no saved state.
     */
    private var savedFragmentState: SavedState? = null

    private fun createFlutterFragment(): FlutterFragment {
        // A missing "deeplink" argument leaves args null, so the two flags below are skipped and
        // the child is built from null args.
        val args = arguments?.getString("deeplink")?.let { Uri.parse(it) }?.let {
        DeepLinkMapper().toDeepLinkResult(it,true).toBundle()
        }
        args?.putBoolean("hide_top_bar", true)
        args?.putBoolean("open_from_pad", true)

        val fragment = BeFlutterFragment.getBeFlutterFragment(args)
        // Applied before the fragment is added, so a recreated child starts from the state
        // captured at the last pause.
        savedFragmentState?.let { fragment.setInitialSavedState(it) }
        return fragment
    }

    private fun saveChildState() {
        (findVisibleFragment() as? BeFlutterFragment)?.let {
            savedFragmentState = childFragmentManager.saveFragmentInstanceState(it)
        }
    }

    // The Flutter child shown in this tab, if any.
    fun getContentFragment(): Fragment? = findVisibleFragment()

    fun findVisibleFragment(): Fragment? {
        // Returns the first visible child, or null when no child is added or every child is
        // hidden.
        return childFragmentManager.fragments.firstOrNull { it != null && it.isVisible }
    }

    /**
     * Calls block with false when no Flutter child is visible. Otherwise block receives whatever
     * checkShouldIgnoreBackPressed reports.
     */
    fun handleOnBackPressed(block: (Boolean) -> Unit) {
        val flutterFragment = findVisibleFragment() as? BeFlutterFragment
        if (flutterFragment == null) {
            block(false)
            return
        }

        flutterFragment.checkShouldIgnoreBackPressed {
            block(it)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        (findVisibleFragment() as? BeFlutterFragment)?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * This is not a Fragment override. The host must call it, along with onNewIntent and
     * onPostResume, or the child never sees these events.
     */
    fun onBackPressed() {
        (findVisibleFragment() as? BeFlutterFragment)?.onBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = FrameLayout(requireContext()).also {
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The child transaction in onViewCreated replaces into R.id.root_view_id, so the container
        // needs this id.
        it.id = R.id.root_view_id
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun onNewIntent(intent: Intent?) {
        (findVisibleFragment() as? BeFlutterFragment)?.let { fragment ->
            intent?.let {
                // A null intent is dropped and never reaches the child.
                fragment.onNewIntent(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        saveChildState()
    }

    fun onPostResume() {
        (findVisibleFragment() as? BeFlutterFragment)?.onPostResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        (findVisibleFragment() as? BeFlutterFragment)?.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        (findVisibleFragment() as? BeFlutterFragment)?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = childFragmentManager.findFragmentById(R.id.root_view_id) as? BeFlutterFragment
        if (fragment == null) {
            // pass the deep link params
            childFragmentManager.beginTransaction()
                .replace(R.id.root_view_id, createFlutterFragment())
                .commit()
        }
    }
}
