/*
 * The image of a BuilderDialog: a drawable resource and/or a URL loaded over it, shown wrapped
 * under the titles or, when full width, across the top of the dialog.
 */
package xyz.be.customer.widgets

class ImageConfig {
    var imageRes: Int? = null
    var imageUrl: String? = null
    var isFullWidth: Boolean = false

    fun setImageRes(imageRes: Int): ImageConfig {
        this.imageRes = imageRes
        return this
    }
}
