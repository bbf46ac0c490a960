/*
 * Shows an image from a URL in a translucent dialog. The constructor sizes the image to the screen
 * width and lets both the container and the close button dismiss, and loadImage fills the view
 * with Glide.
 */
package xyz.be.customer.home.dialogs

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import xyz.be.customer.databinding.ImageDetailDialogBinding
import xyz.be.customer.utils.Utils

class ImageDetailDialog(context: Context) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
    private val binding = ImageDetailDialogBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        val imageView = binding.image
        val layoutParams = imageView.layoutParams

        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The height wraps the content and the width equals the screen width.
        layoutParams?.width = Utils.getScreenWidth().toInt()
        binding.container.setOnClickListener{
            dismiss()
        }
        binding.closeButton.setOnClickListener{
            dismiss()
        }
    }

    fun loadImage(url: String) {
        // The URL goes to Glide exactly as given, with no encoding or empty check.
        Glide.with(context)
            .load(url)
            .fitCenter()
            .into(binding.image)
    }
}
