/*
 * Reads this app's own manifest meta-data and its version name from the package manager.
 */
package com.ixravo.audiorecorder.ads

import android.content.Context
import android.content.pm.PackageManager

object PackageUtils {
    /**
     * Returns null when the application has no meta-data bundle or the key is absent from it.
     */
    fun getAppMetaData(context: Context, name: String): String? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString(name)

    fun getVersionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
}
