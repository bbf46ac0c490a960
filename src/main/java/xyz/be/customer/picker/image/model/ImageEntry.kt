/*
 * One picked image: the path of a local copy of it that the app may read (for compression and
 * upload).
 */
package xyz.be.customer.picker.image.model

import java.io.Serializable

class ImageEntry(val path: String) : Serializable
