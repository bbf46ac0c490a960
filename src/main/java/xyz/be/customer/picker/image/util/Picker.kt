/*
 * Entry to the image picker: built with the picker screen's theme and pick mode, limited to a
 * number of images, then started for a result. The result intent holds the picked images as the
 * serializable ArrayList<ImageEntry> extra "imagesList".
 */
package xyz.be.customer.picker.image.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import xyz.be.customer.picker.image.PickerActivity

class Picker private constructor(private val themeRes: Int, private val pickMode: PickMode) {

    enum class PickMode { SINGLE_IMAGE, MULTIPLE_IMAGES }

    private var limit = 1

    fun setLimit(limit: Int): Picker {
        this.limit = limit
        return this
    }

    fun startActivity(activity: Activity, requestCode: Int) {
        val intent = Intent(activity, PickerActivity::class.java)
            .putExtra(PickerActivity.EXTRA_THEME, themeRes)
            .putExtra(PickerActivity.EXTRA_LIMIT, if (pickMode == PickMode.SINGLE_IMAGE) 1 else limit)
        activity.startActivityForResult(intent, requestCode)
    }

    class Builder(private val context: Context, private val themeRes: Int) {
        private var pickMode = PickMode.SINGLE_IMAGE

        fun setPickMode(pickMode: PickMode): Builder {
            this.pickMode = pickMode
            return this
        }

        fun build(): Picker = Picker(themeRes, pickMode)
    }
}
