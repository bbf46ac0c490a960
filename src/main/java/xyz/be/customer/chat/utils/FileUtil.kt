/*
 * Creates and deletes the files used for images. Saved JPEGs go in a private app directory, and
 * temporary ones go in a pictures folder inside the cache directory. File names are built from
 * System.currentTimeMillis. Errors are printed and give null or no action.
 */
package xyz.be.customer.chat.utils

import android.content.Context
import android.content.ContextWrapper
import android.os.Environment

import java.io.File

import xyz.be.customer.R
import xyz.be.customer.utils.Utils

fun deleteFolder(context: Context, folderName: String = "beCus") {
    try {
        // getDir creates the directory if it is missing, and deleteRecursively then removes it
        // with all its contents.
        val dir = ContextWrapper(context.applicationContext).getDir(folderName, Context.MODE_PRIVATE)
        dir.deleteRecursively()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun createImageFile(context: Context): File? {
    var image: File? = null
    try {
        val path: File = ContextWrapper(context.applicationContext).getDir("beCus", Context.MODE_PRIVATE)
        if (!path.exists()) {
            if (!path.mkdirs()) {
                return null
            }
        }
        // Only a path is built here; nothing is written until a caller opens the file.
        image = File(path, "${System.currentTimeMillis()}.jpg")
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return image
}

fun getPicturesCacheDir(context: Context): File {
    val appName = Utils.getString(R.string.app_name)
    val baseCacheDir = File("${context.cacheDir.absolutePath}${File.separator}$appName")
    if (!baseCacheDir.exists()) baseCacheDir.mkdir()
    // The nested folder is named from the app name, a space, and the pictures directory constant.
    val picturesCacheDir = File("${baseCacheDir.absolutePath}${File.separator}$appName ${Environment.DIRECTORY_PICTURES}")
    if (!picturesCacheDir.exists()) picturesCacheDir.mkdir()
    return picturesCacheDir
}

fun createTempImageFile(context: Context): File? {
    return try {
        val mediaFile: File = getPicturesCacheDir(context)
        // createTempFile adds its own digits after the timestamp prefix and creates the empty file
        // on disk.
        File.createTempFile(System.currentTimeMillis().toString(), ".jpg", mediaFile)
    } catch (ex: java.lang.Exception) {
        ex.printStackTrace()
        null
    }
}

/** Deletes the temporary images that createTempImageFile left in the pictures cache folder. */
fun Context.deleteTempFiles() {
    try {
        getPicturesCacheDir(this).listFiles()?.forEach { it.delete() }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
