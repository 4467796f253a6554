/*
 * Sends the user to the system overlay-permission screen when the app lacks that permission;
 * getInstance returns the object itself.
 */
package com.ixravo.audiorecorder.xfloatview.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object FloatWindowPermission {
    fun getInstance() = this

    /** Opens the system's overlay-permission screen for this package when the app may not draw overlays. */
    fun applyFloatWindowPermission(context: Context) {
        // The package: URI opens this app's own entry rather than the list of all apps. When the
        // permission is already held, nothing is started.
        if (!Settings.canDrawOverlays(context)) {
            context.startActivity(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
            )
        }
    }
}
