/*
 * Loads and caches typefaces in two process-wide maps held by the companion object. One map is
 * keyed by FontType and holds bundled font resources. The other is keyed by a path string and
 * holds fonts loaded from assets or, failing that, from font resources. getTypeface loads through
 * MyApplication.instance's base context, so that instance must already exist.
 */
package xyz.be.customer.v3.utils

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import xyz.be.customer.MyApplication
import xyz.be.customer.R

class FontUtil {
    enum class FontType { BOLD, SEMI_BOLD, MEDIUM, DISPLAY_BOLD, DISPLAY_REGULAR }

    companion object {
        private val typefaceCache = mutableMapOf<FontType, Typeface?>()

        val assetFontCache = HashMap<String, Typeface?>()


        @JvmStatic
        fun getTypeface(type: FontType): Typeface? = typefaceFor(type)

        private fun typefaceFor(type:FontType): Typeface? {
            return typefaceCache[type] ?: run {
                val context = MyApplication.instance.baseContext
                val typefaceId = when (type) {
                    FontType.BOLD -> R.font.be_vietnam_bold
                    // SEMI_BOLD and MEDIUM map to the same font resource.
                    FontType.SEMI_BOLD, FontType.MEDIUM -> R.font.be_vietnam_semibold
                    FontType.DISPLAY_BOLD -> R.font.be_vietnam_display_bold
                    FontType.DISPLAY_REGULAR -> R.font.be_vietnam_display_regular
                    else -> R.font.be_vietnam_regular
                }
                val bv =  ResourcesCompat.getFont(context,typefaceId)
                typefaceCache[type] = bv
                bv
            }
        }
        fun createAssetTypeface(context: Context, font: String): Typeface? {
            // Return cached font if available
            if (assetFontCache.containsKey(font)) {
                return assetFontCache[font]
            }

            return try {
                // Try to load from assets first
                Typeface.createFromAsset(context.assets, font).also {
                    assetFontCache[font] = it
                }
            } catch (assetException: Exception) {
                assetException.printStackTrace()

                try {
                    // If asset loading fails, try to find the font in resources
                    val endIndex = font.indexOf(".", 0, false)
                    val path = font.substring(endIndex, font.length)
                    val fontName = font.replace("res/font/", "", false).replace(path, "", false)

                    // Get resource identifier
                    val resId = context.resources.getIdentifier(fontName, "font", context.packageName)

                    // Load the font resource
                    ResourcesCompat.getFont(context, resId).also {
                        assetFontCache[font] = it
                    }
                } catch (resourceException: Exception) {
                    // Failures are not cached, so a later call for the same path tries again.
                    resourceException.printStackTrace()
                    null
                }
            }
        }
    }


}
