/*
 * Shows a titled OK/Cancel alert and forwards each button press to a View.OnClickListener, passing
 * it the Button that was pressed.
 */
package com.ixravo.audiorecorder.util

import android.app.Activity
import android.app.AlertDialog
import android.view.View

object AndroidUtils {
    fun showDialog(
        activity: Activity, titleRes: Int, messageRes: Int,
        positiveListener: View.OnClickListener, negativeListener: View.OnClickListener?
    ) {
        val dialog = AlertDialog.Builder(activity).setTitle(titleRes).setMessage(messageRes).create()
        // The buttons are set after create() so the handlers can capture the dialog and look up
        // the pressed button by which.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(android.R.string.ok)) { _, which ->
            positiveListener.onClick(dialog.getButton(which))
        }
        // With a null negative listener, Cancel still shows and only dismisses the dialog.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel)) { _, which ->
            negativeListener?.onClick(dialog.getButton(which))
        }
        dialog.show()
    }
}
