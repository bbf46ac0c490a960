/*
 * Routes a guide object to two caller-supplied callbacks. The guideline_text value goes to
 * onGuideline first, then the image value to onImage.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrNull

class GuideLoader(
    private val onGuideline: (String?) -> Unit,
    private val onImage: (String?) -> Unit
) : (JSONObject) -> Unit {

    fun loadGuide(guideObject: JSONObject) {
        onGuideline(guideObject.getStringOrNull("guideline_text"))
        onImage(guideObject.getStringOrNull("image"))
    }

    override fun invoke(guideObject: JSONObject) {
        loadGuide(guideObject)
    }
}
