/*
 * Shows a driver avatar image in a frameless, transparent, full-screen dialog that a single button
 * closes. newInstance stores the URL in the fragment arguments, onCreateView inflates the view
 * binding, onViewCreated reads the URL and loads it with Glide, and onDestroyView drops the
 * binding. The binding exists only between onCreateView and onDestroyView, so any use of
 * safeBinding outside that window throws.
 */
package xyz.be.transport.presentation.in_trip.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide

import xyz.be.customer.R
import xyz.be.customer.databinding.DialogInTripDriverAvatarBinding

/**
 * Full-screen dialog displaying the driver's avatar.
 * Tapping the close button dismisses it.
 */
class DriverAvatarDialog : DialogFragment() {

    /**
     * Held only while the view exists, and nulled in onDestroyView so the fragment does not keep
     * the destroyed view hierarchy.
     */
    private var binding: DialogInTripDriverAvatarBinding? = null
    /**
     * checkNotNull throws IllegalStateException when the binding is null, so a use after
     * onDestroyView fails at once.
     */
    private val safeBinding get() = checkNotNull(binding)

    private fun setUpContent() = with(safeBinding) {
        // A missing arguments bundle and a missing key both become an empty string, which skips
        // the Glide load and leaves the ImageView as the layout defines it.
        val avatarUrl = arguments?.getString(EXTRA_AVATAR_URL).orEmpty()
        if (avatarUrl.isNotEmpty()) {
            Glide.with(ivAvatar)
                .load(avatarUrl)
                .into(ivAvatar)
        }
        // dismissAllowingStateLoss does not throw if the host's state has already been saved.
        btnClose.setOnClickListener { dismissAllowingStateLoss() }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        run {
            setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog)
            super.onCreateDialog(savedInstanceState)
        }.apply {
            // requestFeature must run before the dialog's content is set, which is why it is
            // called here. The transparent background leaves only the inflated layout visible.
            window?.run {
                requestFeature(Window.FEATURE_NO_TITLE)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogInTripDriverAvatarBinding.inflate(inflater, container, false)
        return safeBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Make the dialog window fill the screen
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpContent()
    }

    // ── Companion ─────────────────────────────────────────────────────────────

    companion object {
        /**
         * The same key is used by newInstance to write the URL and by setUpContent to read it
         * back. Because arguments are restored with the fragment, the URL survives recreation.
         */
        private const val EXTRA_AVATAR_URL = "avatar_url"

        fun newInstance(avatarUrl: String) = DriverAvatarDialog().apply {
            arguments = Bundle().apply { putString(EXTRA_AVATAR_URL, avatarUrl) }
        }
    }
}
