/*
 * Image view that reloads its picture through Glide each time its enabled or selected state is
 * set, picking the URL from two lists by that state.
 */
package xyz.be.delivery.ui.main.fourhour

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

class PadImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var glide: RequestManager? = null

    private val enabledUrls = ArrayList<String>()
    private val disabledUrls = ArrayList<String>()

    private fun loadImage() {
        if (glide == null) {
            // Created on the first load and reused for later state changes; a RequestManager
            // assigned from outside is kept.
            glide = Glide.with(this)
        }

        glide?.load(getUrlByState())?.into(this)
    }

    private fun getUrlByState(): String? {
        return when {
            // Index 0 of each list is the selected image and index 1 the unselected one; getOrNull
            // yields null when that index is missing.
            isEnabled && isSelected -> enabledUrls.getOrNull(0)
            isEnabled -> enabledUrls.getOrNull(1)
            isSelected -> disabledUrls.getOrNull(0)
            else -> disabledUrls.getOrNull(1)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        loadImage()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        loadImage()
    }
}
