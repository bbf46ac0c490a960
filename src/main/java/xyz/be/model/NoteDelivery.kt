/*
 * Bundles note text, images and an optional pre-tip, and counts as non-empty when any one of the
 * three is present.
 */
package xyz.be.model

data class NoteDelivery(var content: String? = "", var listImage: ArrayList<String> = ArrayList(), var preTip: PreTipModel? = null) {

    fun isNotEmpty(): Boolean {
        return  !((content.isNullOrBlank() && listImage.size <= 0) && preTip?.name == null)
    }
}
