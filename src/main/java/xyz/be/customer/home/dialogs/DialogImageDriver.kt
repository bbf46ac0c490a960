/*
 * Shows a driver's photo in a full-screen translucent dialog. The constructor inflates the layout,
 * sizes the image to the screen width and lets both the root and the close button dismiss.
 * loadUserImage then fills that view with Glide.
 */
package xyz.be.customer.home.dialogs

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import xyz.be.core.data.models.Driver
import xyz.be.customer.R
import xyz.be.customer.databinding.ImageDriverDialogBinding
import xyz.be.customer.utils.Utils

class DialogImageDriver(context: Context) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
    private val binding = ImageDriverDialogBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        val imageView = binding.image
        val layoutParams = imageView.layoutParams

        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The width is pinned to the screen width and the height follows the content, so the
        // picture spans the screen horizontally.
        layoutParams?.width = Utils.getScreenWidth().toInt()
        binding.container.setOnClickListener{
            dismiss()
        }
        binding.closeButton.setOnClickListener{
            dismiss()
        }
    }

    fun loadUserImage(driverInfo: Driver) {
        val userImage = driverInfo.userImage
        // A null, empty or whitespace-only image value loads nothing, and the view keeps what it
        // already shows.
        if (userImage != null && userImage.trim().isNotEmpty()){
            // Only spaces are encoded, so "a b.jpg" becomes "a%20b.jpg".
            val imageUrl = userImage.replace(" ", "%20")
            // The request is sized to a square, screen width by screen width.
            Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.user_3x)
                .override(Utils.getScreenWidth().toInt(), Utils.getScreenWidth().toInt())
                .centerCrop()
                    .into(binding.image)
        }
    }

}
