/*
 * Blocks on Glide until the image at path is available as a File, so call it off the main thread.
 */
package xyz.be.core.util

import android.content.Context
import com.bumptech.glide.Glide
import java.io.File

class DownLoadImage(private val context: Context) {

    fun downloadImage(path: String): File {
        return Glide.with(context)
            .asFile()
            .load(path)
            .submit()
            .get()
    }

}
