/*
 * Locates the app-specific external files folder; mkdirs does nothing when the folder already
 * exists.
 */
package com.ixravo.audiorecorder.util

import android.content.Context
import java.io.File

object FileUtil {
    /** The app's own folder on external storage, made if missing; the FileProvider's paths cover it. */
    fun getAppDir(context: Context): File = context.getExternalFilesDir(null)!!.apply { mkdirs() }
}
